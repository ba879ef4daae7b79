/*
 * Shows one hint from a list in a single centred text view and, once started, moves to the next
 * every 3 seconds on the view's message queue. The index wraps around and is reset whenever the
 * list is replaced; the switching flag stops startSwitch from queuing the task twice, and
 * detaching from the window stops it.
 */
package com.obdatix.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdatix.common.entity.HintDefaultEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The search box's hint, which turns to the next search hint every few seconds while switching runs.
 */
public class SearchSwitchLayout extends FrameLayout {
    public static final long SWITCH_INTERVAL_MS = 3000;
    public final TextView hintView;
    public final List<HintDefaultEntity> searches = new ArrayList<>();
    public int index;
    public boolean switching;
    public final Runnable switchTask = new Runnable() {
        @Override
        public void run() {
            // With zero or one hint nothing changes, but the task still reschedules itself, so a
            // longer list set later starts rotating.
            if (searches.size() > 1) {
                // Wraps to the start: with three hints the index goes 0, 1, 2, 0.
                index = (index + 1) % searches.size();
                hintView.setText(searches.get(index).hint);
            }
            postDelayed(this, SWITCH_INTERVAL_MS);
        }
    };

    public SearchSwitchLayout(Context context) {
        this(context, null);
    }

    public SearchSwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        hintView = new TextView(context);
        hintView.setGravity(Gravity.CENTER_VERTICAL);
        addView(hintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTextColors(int color) {
        hintView.setTextColor(color);
    }

    public void setSearches(List<HintDefaultEntity> list) {
        // The hints are copied into the view's own list, so later changes to the caller's list do
        // not show.
        searches.clear();
        if (list != null) {
            searches.addAll(list);
        }
        index = 0;
        // A null or empty list shows empty text.
        hintView.setText(searches.isEmpty() ? "" : searches.get(0).hint);
    }

    /**
     * The hint shown now, which the search page starts with.
     */
    public String getSearchText() {
        // Returns an empty string when no hints are set.
        return searches.isEmpty() ? "" : searches.get(index).hint;
    }

    public void startSwitch() {
        if (!switching) {
            switching = true;
            // The first switch comes after a full interval, not at once.
            postDelayed(switchTask, SWITCH_INTERVAL_MS);
        }
    }

    public void cancelSwitch() {
        switching = false;
        removeCallbacks(switchTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelSwitch();
        super.onDetachedFromWindow();
    }
}
