package app.image.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.RequestBuilder;

/**
 * A started image request of the app, to be given options and a target.
 */
public class ImageRequestBuilder<T> extends RequestBuilder<T> {
    public ImageRequestBuilder(@NonNull Class<T> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }
}
