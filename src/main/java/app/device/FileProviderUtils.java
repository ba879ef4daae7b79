package app.device;

import android.content.Context;

/**
 * The authority of the app's file provider (declared in the manifest), which lets the camera and
 * the cropper write into the app's files.
 */
public class FileProviderUtils {
    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".fileprovider";
    }
}
