/*
 * Shows a list of strings as small tag views in a material FlowLayout, which wraps them onto new
 * lines. The constructor sets a 6dp gap between tags and between lines. setTagDatas rebuilds every
 * tag view with the same text size, colors and padding.
 */
package com.obdatix.common.component.tag;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.google.android.material.internal.FlowLayout;

import java.util.List;

/**
 * All tags of a job, wrapping onto as many lines as they need.
 */
public class TagMuliteLayout extends FlowLayout {
    public TagMuliteLayout(Context context) {
        this(context, null);
    }

    public TagMuliteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6dp converted to pixels; at density 2 the gap is 12px.
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        setItemSpacing(gap);
        setLineSpacing(gap);
    }

    public void setTagDatas(List<String> tags) {
        // Old tags are removed first, so each call replaces the whole set.
        removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        // A null list leaves the layout empty; it stays visible, unlike the single-line variant.
        if (tags != null) {
            for (String tag : tags) {
                TextView tagView = new TextView(getContext());
                tagView.setText(tag);
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tagView.setTextColor(Color.parseColor("#808999"));
                tagView.setBackgroundColor(Color.parseColor("#F6F7FB"));
                // Horizontal padding is twice the vertical: at density 2, 8px above and below and
                // 16px at each side.
                tagView.setPadding(padding * 2, padding, padding * 2, padding);
                addView(tagView);
            }
        }
    }
}
