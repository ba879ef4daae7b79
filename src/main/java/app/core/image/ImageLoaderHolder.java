package app.core.image;

import app.image.glide.GlideImageLoader;

/**
 * The app's one image loader. The application sets it at start; until then the Glide loader is used.
 */
public class ImageLoaderHolder {
    public static volatile ImageLoader loader;

    public static void setLoader(ImageLoader imageLoader) {
        loader = imageLoader;
    }

    public static ImageLoader getLoader() {
        if (loader == null) {
            synchronized (ImageLoaderHolder.class) {
                if (loader == null) {
                    loader = new GlideImageLoader();
                }
            }
        }
        return loader;
    }
}
