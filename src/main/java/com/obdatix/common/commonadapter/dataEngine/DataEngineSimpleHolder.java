package com.obdatix.common.commonadapter.dataEngine;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import app.device.ViewUtils;
import app.trace.EventBuilder;
import app.trace.TraceReporter;

import com.obdatix.common.dataengine.bean.TraceData;
import com.quanovan.qtracker.entity.EventEntity;

/**
 * A row that is one tracked item: the event registered at bind is reported as an exposure once per
 * time the row comes into the window, and as a click when one of its views is clicked.
 */
public abstract class DataEngineSimpleHolder<T> extends DataEngineHolder<T> {
    public EventEntity holderEvent;
    public boolean exposed;

    public DataEngineSimpleHolder(Context context, ViewGroup parent, @LayoutRes int layoutId) {
        super(context, parent, layoutId);
    }

    public void registerHolderView(EventEntity event) {
        holderEvent = event;
        exposed = false;
    }

    public void registerHolderView(TraceData traceData, int position) {
        registerHolderView(EventBuilder.getEventEntity(traceData, position));
    }

    @Override
    public void attachWindow() {
        exposed = false;
        reportExposure();
    }

    @Override
    public void detachWindow() {
        exposed = false;
    }

    @Override
    public void onScrollConsume() {
        reportExposure();
    }

    @Override
    public void onViewClick(int viewId) {
        if (holderEvent != null) {
            TraceReporter.traceClickEvent(holderEvent);
        }
    }

    private void reportExposure() {
        itemView.post(() -> {
            if (!exposed && holderEvent != null && ViewUtils.checkViewIsInWindow(itemView)) {
                exposed = true;
                TraceReporter.traceExposureEvent(holderEvent);
            }
        });
    }
}
