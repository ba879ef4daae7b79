package com.obdatix.customer.jobs.job.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The job-seeking safety tips of a detail page (its text comes from the layout); bindData shows
 * them again, as after the user's profile was reloaded.
 */
public class JobDetailSafetyTips extends LinearLayout {
    public JobDetailSafetyTips(Context context) {
        super(context);
    }

    public JobDetailSafetyTips(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData() {
        setVisibility(VISIBLE);
    }
}
