package app.core.image;

import android.graphics.Bitmap;

/**
 * The end of an image load: the image (null when it was only cached) or the failure.
 */
public interface ImageLoadCallback {
    void onResourceReady(Bitmap bitmap);

    default void onLoadFailed(Exception e) {
    }
}
