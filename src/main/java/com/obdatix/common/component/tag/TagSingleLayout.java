/*
 * Fills one horizontal line with tag views and stops at the first tag that would go past a pixel
 * width the caller gives. Each tag's width is estimated from its measured text plus side padding,
 * before layout. The layout hides itself when no tag was added.
 */
package com.obdatix.common.component.tag;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * One line of tags: as many as fit in the given width, in order; hidden without tags.
 */
public class TagSingleLayout extends LinearLayout {
    public TagSingleLayout(Context context) {
        super(context);
    }

    public TagSingleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * maxWidthPx is the room the caller allows; the layout's own measured width is not used.
     */
    public void setTagDatasV2(List<String> tags, int maxWidthPx) {
        removeAllViews();
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        int used = 0;
        if (tags != null) {
            for (String tag : tags) {
                TextView tagView = new TextView(getContext());
                tagView.setText(tag);
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                tagView.setTextColor(Color.parseColor("#808999"));
                tagView.setPadding(gap, gap / 2, gap, gap / 2);
                // Estimates the tag's width as its text width plus left and right padding, before
                // any layout pass.
                int width = (int) tagView.getPaint().measureText(tag) + 2 * gap;
                // The first tag is always added, even when it alone is too wide. The loop stops
                // rather than skipping, so a shorter later tag never fills the rest. With max 200
                // and gap 8, two 90px tags bring used to 98 and then 196.
                if (used + width > maxWidthPx && getChildCount() > 0) {
                    break;
                }
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.rightMargin = gap;
                addView(tagView, params);
                // used includes the right margin, so the next check accounts for the gap.
                used += width + gap;
            }
        }
        // A null or empty list, or no tag added, gives GONE.
        setVisibility(getChildCount() > 0 ? VISIBLE : GONE);
    }
}
