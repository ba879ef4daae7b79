package com.obdatix.common.commonadapter.dataEngine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import app.lib.track.view.auto.click.ClickTracker;
import base.core.common.adapter.holder.HolderCallback;

/**
 * A list row that binds its data and reports its exposures and clicks. The adapter tells it when it
 * enters or leaves the window (attachWindow, detachWindow) and when the list has scrolled
 * (onScrollConsume); views set up with setOnClick land in onViewClick.
 */
public abstract class DataEngineHolder<T> extends RecyclerView.ViewHolder {
    public HolderCallback holderCallback;

    public DataEngineHolder(View itemView) {
        super(itemView);
    }

    public DataEngineHolder(Context context, ViewGroup parent, @LayoutRes int layoutId) {
        this(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public abstract void onBindViewHolder(T data, int position);

    public Context getContext() {
        return itemView.getContext();
    }

    public HolderCallback getHolderCallback() {
        return holderCallback;
    }

    public void setHolderCallback(HolderCallback holderCallback) {
        this.holderCallback = holderCallback;
    }

    public View getView(@IdRes int viewId) {
        return itemView.getId() == viewId ? itemView : itemView.findViewById(viewId);
    }

    public void setOnClick(@IdRes int viewId) {
        View view = getView(viewId);
        if (view != null) {
            view.setOnClickListener(v -> {
                ClickTracker.onClick(v);
                onViewClick(viewId);
            });
        }
    }

    public void onViewClick(@IdRes int viewId) {
    }

    public void attachWindow() {
    }

    public void detachWindow() {
    }

    public void onPrepareData() {
    }

    public void onScrollConsume() {
    }
}
