/*
 * Adapts RecyclerView.Adapter to a second set of abstract methods: each framework callback (count,
 * item id, create, bind) forwards unchanged to its getAdapter/onItem counterpart, so subclasses
 * implement only those and getItem.
 */
package com.obdatix.mobile.qtsui.recycler;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list adapter over dataList: subclasses count, create and bind the rows.
 */
public abstract class TitanAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Not read by the methods here; it is the list subclasses count, bind and return items from.
     */
    public List<T> dataList;

    public abstract int getAdapterItemCount();

    public abstract long getAdapterItemId(int position);

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract T getItem(int position);

    /**
     * Forwarding only: the count, ids and holders are whatever the subclass returns.
     */
    @Override
    public int getItemCount() {
        return getAdapterItemCount();
    }

    @Override
    public long getItemId(int position) {
        return getAdapterItemId(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindItemViewHolder(holder, position);
    }
}
