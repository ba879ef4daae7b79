package app.image.glide;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Starts image requests bound to an activity's lifecycle, or to the application's.
 */
public class ImageRequestFactory {
    public static ImageRequestManager with(Activity activity) {
        return new ImageRequestManager(Glide.with(activity));
    }

    public static ImageRequestManager with(Context context) {
        return new ImageRequestManager(Glide.with(context));
    }
}
