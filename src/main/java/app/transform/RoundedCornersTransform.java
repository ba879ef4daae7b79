/*
 * Rounds each corner of a bitmap by its own radius through Glide's
 * TransformationUtils.roundedCorners. The four radii decide equals, hashCode and the disk cache
 * key, so Glide's caches treat instances with equal radii as one transformation and keep separate
 * entries for different radii.
 */
package app.transform;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Rounds each corner of an image by its own radius: top left, top right, bottom right, bottom
 * left, in pixels.
 */
public class RoundedCornersTransform extends BitmapTransformation {
    /**
     * The class name leads the disk cache key, so another transformation whose parameters hash to
     * the same bytes gets a different key.
     */
    private static final byte[] ID = "app.transform.RoundedCornersTransform".getBytes(CHARSET);
    public final float topLeft, topRight, bottomRight, bottomLeft;

    public RoundedCornersTransform(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight go unused, so the radii apply to the bitmap at its incoming size.
        return TransformationUtils.roundedCorners(pool, toTransform, topLeft, topRight, bottomRight, bottomLeft);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedCornersTransform)) {
            return false;
        }
        RoundedCornersTransform other = (RoundedCornersTransform) o;
        return topLeft == other.topLeft && topRight == other.topRight && bottomRight == other.bottomRight && bottomLeft == other.bottomLeft;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new float[]{topLeft, topRight, bottomRight, bottomLeft});
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID);
        // Sixteen bytes hold four 4-byte floats in field order, so radii 8,8,0,0 and 0,0,8,8 give
        // different keys.
        messageDigest.update(ByteBuffer.allocate(16).putFloat(topLeft).putFloat(topRight).putFloat(bottomRight).putFloat(bottomLeft).array());
    }
}
