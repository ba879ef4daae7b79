package com.obdatix.common.dataengine.listener;

import androidx.annotation.NonNull;

import app.core.common.track.listener.ExposureListener;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Exposure of the views in a collapsing app bar: each offset change is passed to onOffsetChang and
 * the registered views are checked again.
 */
public class AppBarTraceListener extends ExposureListener implements AppBarLayout.OnOffsetChangedListener {
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        onOffsetChang(appBarLayout, verticalOffset);
    }

    public void onOffsetChang(@NonNull AppBarLayout appBarLayout, int verticalOffset) {
        onScrollToTraces();
    }
}
