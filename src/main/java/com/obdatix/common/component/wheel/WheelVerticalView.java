/*
 * Shows a vertical picker as five stacked rows built from a WheelTextAdapter, with the current
 * item in the middle row at full opacity. Every change to the adapter, the cyclic flag or the
 * current item rebuilds all rows through showItems. The view takes every touch for itself and
 * turns a vertical drag into whole-item steps through setCurrentItem, which wraps or clamps the
 * index.
 */
package com.obdatix.common.component.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import app.base.common.widget.wheel.adapter.WheelTextAdapter;
import app.device.ScreenUtils;

/**
 * A vertical wheel: five rows of its adapter's items with the current one in the middle. Dragging
 * moves one item per row height; a cyclic wheel goes round, another stops at its ends.
 */
public class WheelVerticalView extends LinearLayout {
    /**
     * Five rows, so offsets run from -2 to 2 around the current item.
     */
    public static final int VISIBLE_ITEMS = 5;
    public WheelTextAdapter adapter;
    /**
     * Kept within the adapter's range by setViewAdapter and setCurrentItem.
     */
    public int currentItem;
    public boolean cyclic;
    public final int itemHeight;
    public float lastY;

    public WheelVerticalView(Context context) {
        this(context, null);
    }

    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Row height is 40dp; at density 3 that is 120px. Drag steps are measured in it.
        itemHeight = ScreenUtils.dp2px(context, 40);
    }

    /**
     * If the new adapter has fewer items, the index is clamped to the last one, or to 0 when it
     * has none.
     */
    public void setViewAdapter(WheelTextAdapter adapter) {
        this.adapter = adapter;
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        showItems();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        showItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        // A cyclic wheel wraps: with 10 items, index -1 gives 9 and index 12 gives 2. Otherwise -1
        // clamps to 0 and 12 to 9.
        currentItem = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
        showItems();
    }

    public void showItems() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // The adapter is told the current index before any row is built.
        adapter.currentIndex = currentItem;
        int count = adapter.getItemsCount();
        for (int offset = -VISIBLE_ITEMS / 2; offset <= VISIBLE_ITEMS / 2; offset++) {
            // A non-cyclic wheel at item 0 gets indices -2 and -1 above it, which become empty
            // placeholder views, so the current item stays in the middle.
            int index = cyclic && count > 0 ? ((currentItem + offset) % count + count) % count : currentItem + offset;
            View item = index >= 0 && index < count ? adapter.getItem(index, null, this) : new View(getContext());
            // Rows other than the middle one are drawn at 40% opacity.
            item.setAlpha(offset == 0 ? 1f : 0.4f);
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Every touch is intercepted, so the row views never receive touches.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // An upward drag gives a positive step count, toward later items. The cast truncates:
            // 250px with 120px rows gives 2 steps.
            int steps = (int) ((lastY - event.getY()) / itemHeight);
            if (steps != 0) {
                // Only the consumed distance is taken off lastY, so in that example the left-over
                // 10px counts toward the next step.
                lastY -= steps * itemHeight;
                setCurrentItem(currentItem + steps);
            }
        }
        return true;
    }
}
