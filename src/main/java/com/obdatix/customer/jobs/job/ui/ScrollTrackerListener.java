/*
 * Scroll listener given to the tracked NestedScrollView; it adds no behaviour and passes each
 * scroll on to the fragment's exposure scheduling.
 */
package com.obdatix.customer.jobs.job.ui;

import androidx.core.widget.NestedScrollView;

public class ScrollTrackerListener extends CommonWorkDetailFragment.OnCustomScrollViewListener {
    private final CommonWorkDetailFragment owner;

    public ScrollTrackerListener(CommonWorkDetailFragment owner) {
        // Binds the inner superclass to the owning fragment instance.
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
    }
}
