/*
 * Binds the app's ImageLoader interface to Glide-style image requests. Most display methods first
 * ask isUnavailable whether the context can still take work. They then get a request manager from
 * requestManagerFor, load a URL, Uri, File, resource id or asset path, and add disk caching,
 * transformations, placeholders or a cross-fade. The result goes to an ImageView, or for the
 * ViewGroup variants to a target that sets the drawable as the container's background. Callback
 * variants attach a RequestListener that reports to ImageLoadCallback and returns false, so the
 * view still receives the image.
 */
package app.image.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

import app.core.image.ImageLoadCallback;
import app.core.image.ImageLoader;
import jp.wasabeef.glide.transformations.BlurTransformation;

public class GlideImageLoader implements ImageLoader {
    public Context context;

    @Override
    public void displayImage(ImageView imageView, String url) {
        // The check runs before requestManagerFor because the manager is looked up from this same
        // context, and a destroyed activity gets no request at all.
        if (isUnavailable(imageView.getContext())) {
            return;
        }
        // DiskCacheStrategy.ALL keeps both the fetched source data and the decoded, transformed
        // result on disk, so a later request for the same URL at another size can skip the
        // network.
        requestManagerFor(imageView.getContext()).load(url).
                diskCacheStrategy(DiskCacheStrategy.ALL).
                transition(new DrawableTransitionOptions().crossFade()).into(imageView);
    }

    @Override
    public void displayImage(ViewGroup container, String url, int reqWidth, int reqHeight) {
        if (isUnavailable(container.getContext())) {
            return;
        }

        // A SimpleTarget has no view to measure, so override fixes the decode size; for example
        // 400 and 300 decode the image to fit a 400 by 300 frame before it becomes the background.
        requestManagerFor(container.getContext()).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL).transition(new DrawableTransitionOptions().crossFade())
                .override(reqWidth, reqHeight).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // setBackground exists only from API 16; older devices fall back to
                // setBackgroundDrawable, which does the same job.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    container.setBackground(resource);
                } else {
                    container.setBackgroundDrawable(resource);
                }
            }
        });
    }

    @Override
    public void displayImage(ViewGroup container, String url) {
        if (isUnavailable(container.getContext())) {
            return;
        }
        
        // Without override, a SimpleTarget built with no size requests Target.SIZE_ORIGINAL, so
        // the drawable is decoded at the source's full pixel size.
        requestManagerFor(container.getContext()).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL).transition(new DrawableTransitionOptions().crossFade()).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    container.setBackground(resource);
                } else {
                    container.setBackgroundDrawable(resource);
                }
            }
        });
    }

    @Override
    public void displayImage(ImageView imageView, String url, int reqWidth, int reqHeight) {
        if (isUnavailable(imageView.getContext())) {
            return;
        }
        
        // Unlike the two-argument variant, the decode size comes from reqWidth and reqHeight, not
        // from the ImageView's laid-out bounds.
        requestManagerFor(imageView.getContext()).load(url).
                diskCacheStrategy(DiskCacheStrategy.ALL).transition(new DrawableTransitionOptions().crossFade())
                .override(reqWidth, reqHeight).into(imageView);
    }

    @Override
    public void displayImage(ImageView imageView, Uri uri) {
        if (isUnavailable(imageView.getContext())) {
            return;
        }
        
        // No diskCacheStrategy is set for a Uri, so the request keeps the default strategy instead
        // of ALL.
        requestManagerFor(imageView.getContext()).load(uri).transition(new DrawableTransitionOptions().crossFade()).into(imageView);
    }

    @Override
    public void displayImageWithoutTransition(ImageView imageView, String url) {
        if (isUnavailable(imageView.getContext())) {
            return;
        }
        
        // No transition is set, so the image replaces whatever the view showed without a
        // cross-fade.
        requestManagerFor(imageView.getContext()).load(url).
                diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    @Override
    public void displayFile(ImageView imageView, File file) {
        if (isUnavailable(imageView.getContext())) {
            return;
        }
        
        requestManagerFor(imageView.getContext()).load(file).transition(new DrawableTransitionOptions().crossFade()).into(imageView);
    }

    @Override
    public void displayCircleImage(ImageView imageView, String url) {
        if (isUnavailable(imageView.getContext())) {
            return;
        }
        
        // CircleCrop cuts a centred circle whose diameter is the shorter side; a 200 by 100 image
        // becomes a 100-pixel circle.
        requestManagerFor(imageView.getContext()).load(url).
                transforms(new CircleCrop()).transition(new DrawableTransitionOptions().crossFade()).into(imageView);
    }

    @Override
    public void displayCircleResource(ImageView imageView, int resId) {
        if (isUnavailable(imageView.getContext())) {
            return;
        }

        // Same circle crop as displayCircleImage, but the source is a local drawable resource id.
        requestManagerFor(imageView.getContext()).load(resId).
                transforms(new CircleCrop()).transition(new DrawableTransitionOptions().crossFade()).into(imageView);
    }

    @Override
    public void displayBlurImage(ImageView imageView, String url) {
        if (isUnavailable(imageView.getContext())) {
            return;
        }
        
        // MultiTransformation applies its parts in order, so the image is first center-cropped to
        // the target size and only the cropped pixels are blurred.
        requestManagerFor(imageView.getContext()).load(url).
                transforms(new MultiTransformation(new CenterCrop(), new BlurTransformation())).transition(new DrawableTransitionOptions().crossFade())
                .into(imageView);
    }

    @Override
    public void displayResource(ImageView imageView, int resId) {
        if (isUnavailable(imageView.getContext())) {
            return;
        }
        
        requestManagerFor(imageView.getContext()).load(resId).transition(new DrawableTransitionOptions().crossFade()).into(imageView);
    }

    @Override
    public void displayAssets(ImageView imageView, String assetsName) {
        if (isUnavailable(imageView.getContext())) {
            return;
        }
        
        requestManagerFor(imageView.getContext()).load("file:///android_asset/" + assetsName).transition(new DrawableTransitionOptions().crossFade()).into(imageView);
    }

    @Override
    public void displayImage(ImageView imageView, String url, ImageLoadCallback callback) {
        if (isUnavailable(imageView.getContext())) {
            return;
        }
        
        requestManagerFor(imageView.getContext()).load(url).transition(new DrawableTransitionOptions().crossFade()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (callback != null) {
                    callback.onLoadFailed(e);
                }

                // Returning false lets the request continue to its target, so the view still runs
                // its normal failure handling after the callback.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                Bitmap bitmap;
                // The drawable is copied into a new bitmap of its intrinsic size so the callback
                // receives a Bitmap rather than a Drawable.
                int w = resource.getIntrinsicWidth();
                int h = resource.getIntrinsicHeight();
                // Drawables that are not opaque keep alpha with ARGB_8888 at 4 bytes per pixel;
                // opaque ones use RGB_565 at 2 bytes, so a 100 by 100 opaque image takes 20000
                // bytes instead of 40000.
                Bitmap.Config config =
                        resource.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                : Bitmap.Config.RGB_565;
                bitmap = Bitmap.createBitmap(w, h, config);
                Canvas canvas = new Canvas(bitmap);
                // A drawable paints only inside its bounds, so the bounds must cover the whole
                // bitmap before draw, or the copy could come out blank or partial.
                resource.setBounds(0, 0, w, h);
                resource.draw(canvas);

                if (callback != null) {
                    callback.onResourceReady(bitmap);
                }

                // False here means the drawable is still set on imageView after the callback gets
                // its bitmap copy.
                return false;
            }
        }).into(imageView);
    }

    @Override
    public void displayImageWithoutTransition(ImageView imageView, String url, int defaultResource) {
        if (isUnavailable(imageView.getContext())) {
            return;
        }
        
        // Zero or a negative id means no placeholder; that case falls back to the two-argument
        // variant, which also sets no transition.
        if (defaultResource > 0) {
            // dontAnimate keeps the swap from placeholder to image immediate, matching the
            // no-transition fallback.
            RequestOptions options = RequestOptions.placeholderOf(defaultResource)
                    .dontAnimate();

            requestManagerFor(imageView.getContext()).load(url).
                    diskCacheStrategy(DiskCacheStrategy.ALL).apply(options)
                    .into(imageView);
        } else {
            displayImageWithoutTransition(imageView, url);
        }
    }

    @Override
    public void displayImage(ImageView imageView, String url, int defaultResource) {
        if (isUnavailable(imageView.getContext())) {
            return;
        }
        
        // With a placeholder the image appears without a cross-fade; without one, the fallback at
        // the else branch cross-fades.
        if (defaultResource > 0) {
            RequestOptions options = RequestOptions.placeholderOf(defaultResource)
                    .dontAnimate();

            requestManagerFor(imageView.getContext()).load(url).
                    diskCacheStrategy(DiskCacheStrategy.ALL).apply(options)
                    .into(imageView);
        } else {
            displayImage(imageView, url);
        }
    }

    @Override
    public void cacheOnly(final Context context, final String url) {
        // submit starts a load with no view attached, so the result only fills the caches; unlike
        // the display methods, no availability check runs first.
        requestManagerFor(context).load(url).submit();
    }

    @Override
    public void pause(Context context) {
        if (isUnavailable(context)) {
            return;
        }
        
        // Requests held by the manager for this context stay paused until resume is called with
        // the same context.
        requestManagerFor(context).pauseRequests();
    }

    @Override
    public void resume(Context context) {
        if (isUnavailable(context)) {
            return;
        }
        
        requestManagerFor(context).resumeRequests();
    }

    @Override
    public void clearMemoryCache(Context context) {
        // Glide requires clearMemory on the main thread.
        Glide.get(context).clearMemory();
    }

    @Override
    public void clearDiskCache(Context context) {
        // Glide requires clearDiskCache off the main thread, because it deletes files
        // synchronously.
        Glide.get(context).clearDiskCache();
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void displayRoundCornersImage(ImageView imageView, String url, int corner, int defaultResource) {
        if (isUnavailable(imageView.getContext())) {
            return;
        }
        
        // Center crop runs before rounding so the rounded corners sit on the visible edges; the
        // corner radius is in pixels.
        requestManagerFor(imageView.getContext()).load(url).placeholder(defaultResource).
                transforms(new MultiTransformation(new CenterCrop(), new RoundedCorners(corner)))
                .transition(new DrawableTransitionOptions().crossFade()).into(imageView);
    }

    @Override
    public void displayRoundCornersImage(ImageView imageView, String url) {
        if (isUnavailable(imageView.getContext())) {
            return;
        }
        
        // Same as the four-argument variant, but with a fixed 15-pixel corner radius and no
        // placeholder.
        requestManagerFor(imageView.getContext()).load(url).
                transforms(new MultiTransformation(new CenterCrop(), new RoundedCorners(15))).transition(new DrawableTransitionOptions().crossFade())
                .into(imageView);
    }

    @Override
    public void displayRoundCornersWithoutCenterCrop(ImageView imageView, String url, int corner, int placeholderRes, int errorRes) {
        if (isUnavailable(imageView.getContext())) {
            return;
        }
        
        // Rounded corners are applied to the image at its own aspect ratio, with no crop, so the
        // corners follow the fitted image rather than the view.
        RequestOptions options = new RequestOptions().transform(new RoundedCorners(corner));
        ImageRequestBuilder<Drawable> builder = requestManagerFor(imageView.getContext()).load(url);

        // Placeholder and error drawables are requested only for positive ids.
        if (placeholderRes > 0) {
            builder.placeholder(placeholderRes);
        }
        if (errorRes > 0) {
            builder.error(errorRes);
        }

        builder.apply(options).transition(new DrawableTransitionOptions().crossFade()).into(imageView);
    }

    @Override
    public void displayRoundCornersImage(ImageView imageView, String url, int corner, ImageLoadCallback callback) {
        if (isUnavailable(imageView.getContext())) {
            return;
        }
        
        // Only rounding is applied here, with no center crop, and success is reported through the
        // same bitmap copy used by the callback variant of displayImage.
        requestManagerFor(imageView.getContext()).load(url).
                transforms(new MultiTransformation(new RoundedCorners(corner))).transition(new DrawableTransitionOptions().crossFade())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@androidx.annotation.Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onLoadFailed(e);
                        }

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        Bitmap bitmap;
                        int w = resource.getIntrinsicWidth();
                        int h = resource.getIntrinsicHeight();
                        Bitmap.Config config =
                                resource.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                        : Bitmap.Config.RGB_565;
                        bitmap = Bitmap.createBitmap(w, h, config);
                        Canvas canvas = new Canvas(bitmap);
                        resource.setBounds(0, 0, w, h);
                        resource.draw(canvas);

                        if (callback != null) {
                            callback.onResourceReady(bitmap);
                        }

                        return false;
                    }
                }).into(imageView);
    }

    @Override
    public void displayCircleWithBorderImage(ImageView imageView, String url, float borderSize, int borderColor, int placeholder, int error) {
        if (isUnavailable(imageView.getContext())) {
            return;
        }
        
        // bitmapTransform builds options carrying only the border transform; positive placeholder
        // and error ids are then added to those options, and no cross-fade is set.
        BaseRequestOptions options = RequestOptions.bitmapTransform(new CircleBorderTransform(borderSize, borderColor));

        if (placeholder > 0) {
            options.placeholder(placeholder);
        }
        if (error > 0) {
            options.error(error);
        }

        requestManagerFor(imageView.getContext()).load(url).apply(options).into(imageView);
    }

    @Override
    public void displayCircleWithBorderImage(ImageView imageView, Uri uri, float borderSize, int borderColor, int placeholder, int error) {
        if (isUnavailable(imageView.getContext())) {
            return;
        }
        
        // Same options as the URL variant, but the source is a Uri.
        BaseRequestOptions options = RequestOptions.bitmapTransform(new CircleBorderTransform(borderSize, borderColor));
        
        if (placeholder > 0) {
            options.placeholder(placeholder);
        }
        if (error > 0) {
            options.error(error);
        }
        
        requestManagerFor(imageView.getContext()).load(uri).apply(options).into(imageView);
    }
    
    @Override
    public void displayRoundCornersImage(ImageView imageView, String url, int corner, int defaultResource, int errorResource) {
        if (isUnavailable(imageView.getContext())) {
            return;
        }
        
        ImageRequestBuilder<Drawable> builder = requestManagerFor(imageView.getContext()).load(url);
        // The error drawable is always requested, while the placeholder below is requested only
        // for a positive id.
        builder.error(errorResource);
        if (defaultResource > 0) {
            builder.placeholder(defaultResource);
        }
        builder.transforms(new MultiTransformation(new CenterCrop(), new RoundedCorners(corner)))
                .transition(new DrawableTransitionOptions().crossFade()).into(imageView);
    }
    
    @Override
    public void displayQiyuImage(Context context, String url, int maxSize, int errorResource, final SimpleTarget<Bitmap> byteTarget) {
        if (isUnavailable(context)) {
            return;
        }
        
        // asBitmap makes the request decode to a Bitmap so it matches the caller's
        // SimpleTarget<Bitmap>; the factory is called with the plain Context overload even when
        // the context is an activity.
        ImageRequestFactory.with(context).asBitmap().load(url).into(byteTarget);
    }
    
    @Override
    public void preLoadImage(Context context, String url, final ImageLoadCallback callback) {
        if (isUnavailable(context)) {
            return;
        }
        
        // preload fetches and caches the image with no view, so a later display of the same URL
        // with ALL caching can be served locally.
        requestManagerFor(context).load(url).
                diskCacheStrategy(DiskCacheStrategy.ALL).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (callback != null) {
                    callback.onLoadFailed(e);
                }
                
                // 交给Glide处理
                return false;
            }
            
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (callback != null) {
                    // No bitmap is built in this path, so success reaches the callback as null.
                    callback.onResourceReady(null);
                }
                
                // 交给Glide处理
                return false;
            }
        }).preload();
    }
    
    private boolean isActivityDestroyed(@NonNull Activity activity) {
        // Activity.isDestroyed exists only from API 17, so the version test short-circuits before
        // the call; below 17 no Activity counts as destroyed.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
    }
    
    // A missing context or a destroyed activity gets no image request
    private boolean isUnavailable(Context context) {
        // A null context is treated as unavailable, so the callers return without starting a
        // request.
        if (context == null) {
            return true;
        }
        
        // Only an activity can be found destroyed; application and other non-activity contexts
        // always count as available.
        if (context instanceof Activity) {
            return isActivityDestroyed((Activity) context);
        }
        
        return false;
    }
    
    private ImageRequestManager requestManagerFor(Context context) {
        // Every caller except cacheOnly passes its context through isUnavailable first, so an
        // activity reaching this point has not been found destroyed.
        if (context instanceof Activity) {
            return ImageRequestFactory.with((Activity) context);
        } else {
            return ImageRequestFactory.with(context);
        }
    }
}
