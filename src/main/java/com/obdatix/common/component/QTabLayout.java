/*
 * Draws a horizontally scrolling strip of tabs, one per page of a ViewPager, each titled by the
 * pager adapter's page title. setupWithViewPager rebuilds the tabs and links both ways: a tab
 * click and a page change both lead to selectTab. selectTab is the single point that updates
 * selectedPosition, notifies listeners, moves the pager and scrolls the strip. The tabs list and
 * the strip's children stay in the same order, so a tab's position is also its index in both.
 */
package com.obdatix.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrollable row of tabs tied to a ViewPager: one tab per page, titled by the adapter; tapping a
 * tab shows its page and paging selects its tab. A tab can show a custom view with its own title
 * view.
 */
public class QTabLayout extends HorizontalScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /**
     * Inner class, so each tab can call selectTab on its owning layout.
     */
    public class Tab {
        public final int position;
        public final FrameLayout view;
        public View customView;
        public TextView textView;

        Tab(int position, CharSequence text) {
            this.position = position;
            view = new FrameLayout(getContext());
            textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setText(text);
            view.addView(textView);
            // The click uses the tab's fixed position, which matches its index in tabs until the
            // tabs are rebuilt.
            view.setOnClickListener(v -> selectTab(this.position));
        }

        public int getPosition() {
            return position;
        }

        public View getCustomView() {
            return customView;
        }

        /**
         * The given TextView replaces the default one as the tab's title view. It is expected to
         * belong to customView, because only customView is added to the frame.
         */
        public void setCustomView(View customView, TextView textView) {
            this.customView = customView;
            this.textView = textView;
            view.removeAllViews();
            view.addView(customView);
        }
    }

    public final LinearLayout strip;
    public final List<Tab> tabs = new ArrayList<>();
    public final List<OnTabSelectedListener> listeners = new ArrayList<>();
    /**
     * -1 means no tab is selected, so getTabAt finds no previous tab to unselect.
     */
    public int selectedPosition = -1;
    public ViewPager viewPager;
    /**
     * This one listener is kept so it can be removed from the old pager when another pager is set
     * up.
     */
    public final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public QTabLayout(Context context) {
        this(context, null);
    }

    public QTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        // Tabs go into this strip rather than straight into the scroll view, which holds a single
        // child.
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public Tab getTabAt(int position) {
        // Any index out of range, -1 included, gives null instead of throwing.
        return position >= 0 && position < tabs.size() ? tabs.get(position) : null;
    }

    /**
     * Listeners and the pager link are kept; only the tabs and the selection are cleared.
     */
    public void removeAllTabs() {
        tabs.clear();
        strip.removeAllViews();
        selectedPosition = -1;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    public void clearOnTabSelectedListeners() {
        listeners.clear();
    }

    /**
     * Detaching from the previous pager first stops its page changes from selecting tabs here.
     */
    public void setupWithViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        removeAllTabs();
        PagerAdapter adapter = pager.getAdapter();
        // A pager without an adapter gives zero tabs, so the loop never reads the null adapter.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            Tab tab = new Tab(i, adapter.getPageTitle(i));
            tabs.add(tab);
            strip.addView(tab.view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        pager.addOnPageChangeListener(pageListener);
        if (count > 0) {
            // The first selection is set directly, so listeners are not told and the strip does
            // not scroll.
            selectedPosition = pager.getCurrentItem();
        }
    }

    /**
     * Positions that match no tab are ignored. Picking the current tab again only reports a
     * reselect.
     */
    public void selectTab(int position) {
        Tab tab = getTabAt(position);
        if (tab == null) {
            return;
        }
        if (position == selectedPosition) {
            // Listeners are called on a copy, so a listener may add or remove listeners during the
            // callback.
            for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
                listener.onTabReselected(tab);
            }
            return;
        }
        Tab old = getTabAt(selectedPosition);
        selectedPosition = position;
        // Each listener hears the unselect of the old tab and then the select of the new one
        // before the next listener is called.
        for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
            if (old != null) {
                listener.onTabUnselected(old);
            }
            listener.onTabSelected(tab);
        }
        // This is skipped when the pager is already on this page, as it is when the selection came
        // from paging.
        if (viewPager != null && viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
        }
        // Centers the tab in the visible width. With the tab at left 300, width 100 and this view
        // 400 wide, it scrolls to 300 - 150 = 150; a tab at left 50 would give -100, clamped to 0.
        smoothScrollTo(Math.max(0, tab.view.getLeft() - (getWidth() - tab.view.getWidth()) / 2), 0);
    }
}
