/*
 * Gives a tab title its selected look by typeface and alpha alone; callers call setTabSelect on
 * every change.
 */
package com.obdatix.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A tab title: bold and fully opaque while its tab is selected.
 */
public class TabTextView extends AppCompatTextView {
    public TabTextView(Context context) {
        super(context);
    }

    public TabTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabSelect(boolean selected) {
        setTypeface(Typeface.defaultFromStyle(selected ? Typeface.BOLD : Typeface.NORMAL));
        // Unselected titles are drawn at normal weight and 60% opacity.
        setAlpha(selected ? 1f : 0.6f);
    }
}
