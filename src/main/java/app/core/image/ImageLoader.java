/*
 * Declares every image operation the app uses, so screens call one interface and the loader behind
 * ImageLoaderHolder carries each one out. The methods display into a view from a URL, Uri, File,
 * resource id or asset name, with circle, border, rounded-corner, blurred and size-limited
 * variants. Others report a load through ImageLoadCallback or a Glide SimpleTarget, and the rest
 * control caching and the loader's lifecycle. Glide appears in the signature of displayQiyuImage,
 * so implementers depend on Glide.
 */
package app.core.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

/**
 * Loads images into views: plain, circle, rounded, blurred, from URLs, files, resources or assets,
 * and preloads into the cache.
 */
public interface ImageLoader {
    void displayImage(ImageView imageView, String url);
    /**
     * These take a ViewGroup instead of an ImageView as their target.
     */
    void displayImage(ViewGroup container, String url, int reqWidth, int reqHeight);
    void displayImage(ViewGroup container, String url);
    void displayImage(ImageView imageView, String url, int reqWidth, int reqHeight);
    void displayImage(ImageView imageView, Uri uri);
    void displayImageWithoutTransition(ImageView imageView, String url);
    void displayFile(ImageView imageView, File file);
    void displayCircleImage(ImageView imageView, String url);
    void displayCircleResource(ImageView imageView, int resId);
    void displayBlurImage(ImageView imageView, String url);
    void displayResource(ImageView imageView, int resId);
    void displayAssets(ImageView imageView, String assetsName);
    void displayImage(ImageView imageView, String url, ImageLoadCallback callback);
    void displayImageWithoutTransition(ImageView imageView, String url, int defaultResource);
    void displayImage(ImageView imageView, String url, int defaultResource);
    void cacheOnly(Context context, String url);
    /**
     * pause and resume are keyed by a Context, so callers pair them on the same one.
     */
    void pause(Context context);
    void resume(Context context);
    /**
     * The memory cache and the disk cache are cleared by separate calls.
     */
    void clearMemoryCache(Context context);
    void clearDiskCache(Context context);
    /**
     * ImageLoaderHolder builds its fallback loader without calling init.
     */
    void init(Context context);
    void displayRoundCornersImage(ImageView imageView, String url, int corner, int defaultResource);
    void displayRoundCornersImage(ImageView imageView, String url);
    void displayRoundCornersWithoutCenterCrop(ImageView imageView, String url, int corner, int placeholderRes, int errorRes);
    void displayRoundCornersImage(ImageView imageView, String url, int corner, ImageLoadCallback callback);
    void displayCircleWithBorderImage(ImageView imageView, String url, float borderSize, int borderColor, int placeholder, int error);
    void displayCircleWithBorderImage(ImageView imageView, Uri uri, float borderSize, int borderColor, int placeholder, int error);
    void displayRoundCornersImage(ImageView imageView, String url, int corner, int defaultResource, int errorResource);
    /**
     * The result goes to the caller's Glide SimpleTarget instead of a view.
     */
    void displayQiyuImage(Context context, String url, int maxSize, int errorResource, SimpleTarget<Bitmap> byteTarget);
    /**
     * There is no view here, so the outcome arrives only through the callback.
     */
    void preLoadImage(Context context, String url, ImageLoadCallback callback);
}
