/*
 * A Glide bitmap transformation that rounds each corner by one radius, converted from dp to pixels
 * once in the constructor, while corners marked by setExceptCorner get radius zero.
 */
package shared.platform.lib.ui.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

import app.device.ScreenUtils;

/**
 * Rounds an image's corners by a radius in dp, except the corners set aside by setExceptCorner.
 */
public class GlideRoundTransform extends BitmapTransformation {
    public final float radius;
    public boolean exceptLeftTop, exceptRightTop, exceptLeftBottom, exceptRightBottom;

    public GlideRoundTransform(Context context, float radiusDp) {
        radius = ScreenUtils.dp2px(context, radiusDp);
    }

    /**
     * A corner passed as true stays square.
     */
    public void setExceptCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        exceptLeftTop = leftTop;
        exceptRightTop = rightTop;
        exceptLeftBottom = leftBottom;
        exceptRightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // roundedCorners takes radii as top-left, top-right, bottom-right, bottom-left, so the
        // last two flags are passed swapped against the setter's order.
        return TransformationUtils.roundedCorners(pool, toTransform, exceptLeftTop ? 0 : radius, exceptRightTop ? 0 : radius,
                exceptRightBottom ? 0 : radius, exceptLeftBottom ? 0 : radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key joins the class name, radius and the four flags, so images differing in radius
        // or excepted corners get separate disk cache entries; e.g. radius 20.0 with only top-left
        // excepted gives GlideRoundTransform20.0truefalsefalsefalse.
        messageDigest.update(("GlideRoundTransform" + radius + exceptLeftTop + exceptRightTop + exceptLeftBottom + exceptRightBottom).getBytes(CHARSET));
    }
}
