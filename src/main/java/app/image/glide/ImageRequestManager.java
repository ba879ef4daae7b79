/*
 * Wraps one Glide RequestManager and turns its loads into the app's ImageRequestBuilder: Drawable
 * builders for URL, Uri, file and resource loads, and a Bitmap builder for asBitmap. Pause and
 * resume go straight to the wrapped manager.
 */
package app.image.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.RequestManager;

import java.io.File;

/**
 * The image requests of one lifecycle: loads of the kinds the app uses, and pausing them.
 */
public class ImageRequestManager {
    public final RequestManager requests;

    public ImageRequestManager(RequestManager requests) {
        this.requests = requests;
    }

    public ImageRequestBuilder<Drawable> load(String url) {
        // The app's builder is made from Glide's builder, which already has the model set. Options
        // and a target are added on the returned builder.
        return new ImageRequestBuilder<>(Drawable.class, requests.load(url));
    }

    public ImageRequestBuilder<Drawable> load(Uri uri) {
        return new ImageRequestBuilder<>(Drawable.class, requests.load(uri));
    }

    public ImageRequestBuilder<Drawable> load(File file) {
        return new ImageRequestBuilder<>(Drawable.class, requests.load(file));
    }

    public ImageRequestBuilder<Drawable> load(Integer resId) {
        return new ImageRequestBuilder<>(Drawable.class, requests.load(resId));
    }

    /**
     * No model is set here. A load call on the returned builder supplies it, and the result then
     * decodes to a Bitmap.
     */
    public ImageRequestBuilder<Bitmap> asBitmap() {
        return new ImageRequestBuilder<>(Bitmap.class, requests.asBitmap());
    }

    /**
     * Affects only the requests started through this manager, i.e. those of its lifecycle.
     */
    public void pauseRequests() {
        requests.pauseRequests();
    }

    public void resumeRequests() {
        requests.resumeRequests();
    }
}
