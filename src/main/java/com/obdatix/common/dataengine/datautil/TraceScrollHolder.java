package com.obdatix.common.dataengine.datautil;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.List;

import app.core.common.track.listener.ExposureListener;

/**
 * Watches the views of a scrolling container and tells its listener which ones came into sight.
 */
public class TraceScrollHolder extends ExposureListener {
    public final TraceListener listener;

    public TraceScrollHolder(TraceListener listener) {
        this.listener = listener;
    }

    /**
     * The container scrolled.
     */
    public void scroll() {
        onScrollToTraces();
        listener.onScrollToTrace();
    }

    /**
     * The container itself came into sight: every registered view in sight counts as newly shown.
     */
    public void tryToShowSignViews() {
        onPageResume();
    }

    public void removeAllRegisterView() {
        views.clear();
        shownIds.clear();
    }

    @Override
    public void onViewShow(@NonNull List<Integer> viewIds) {
        listener.showViews(viewIds);
    }

    public interface TraceListener {
        void showViews(List<Integer> viewIds);

        void onScrollToTrace();
    }
}
