/*
 * Clips the image view to the oval inscribed in its bounds by using an outline provider; a square
 * view gives a circle.
 */
package com.obdatix.customer.jobs.job.component;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image cut to a circle, as avatars show.
 */
public class MyCircleImageView extends AppCompatImageView {
    public MyCircleImageView(Context context) {
        this(context, null);
    }

    public MyCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The outline is computed from the view's current size, so the oval follows resizes.
        // Clipping to it needs setClipToOutline, set below.
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        setClipToOutline(true);
    }
}
