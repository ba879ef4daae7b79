package app.core.common.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shrinks a picked photo before a page uploads it.
 */
public class PhotoCompressor {

    /**
     * The photo decoded small enough to fit maxWidth x maxHeight, or null when it needs no
     * compressing (it fits and its file is at most maxKb) or cannot be read.
     */
    public static Bitmap compressPhoto(Activity activity, Uri uri, int maxWidth, int maxHeight, int maxKb) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            BitmapFactory.decodeStream(in, null, bounds);
        } catch (IOException | SecurityException e) {
            return null;
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        boolean fits = bounds.outWidth <= maxWidth && bounds.outHeight <= maxHeight;
        // The file is read through for its size only when its dimensions need no shrinking.
        try {
            if (fits && countBytes(activity, uri) <= maxKb * 1024L) {
                return null;
            }
        } catch (IOException | SecurityException e) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (bounds.outWidth / options.inSampleSize > maxWidth || bounds.outHeight / options.inSampleSize > maxHeight) {
            options.inSampleSize *= 2;
        }
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    private static long countBytes(Activity activity, Uri uri) throws IOException {
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            long total = 0;
            if (in == null) {
                return total;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                total += n;
            }
            return total;
        }
    }
}
