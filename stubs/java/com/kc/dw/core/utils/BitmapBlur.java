// Stand-in for the aggregation SDK's blur (com.kc): a picture blurred by shrinking it by the radius and scaling it
// back with filtering, for the background behind a splash picture.
package com.kc.dw.core.utils;

import android.graphics.Bitmap;

public class BitmapBlur {
    public static Bitmap blur(Bitmap source, int radius) {
        int width = Math.max(1, source.getWidth() / radius);
        int height = Math.max(1, source.getHeight() / radius);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
    }
}
