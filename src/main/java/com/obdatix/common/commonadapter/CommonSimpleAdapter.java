/*
 * Keeps its own copy of the items and builds every holder from one class by reflection, so that
 * class needs a public (Context, ViewGroup) constructor. Holders in the window are tracked so
 * onPageResume can call attachWindow on each of them again. Unlike the multi-type adapter, it adds
 * no scroll listener, so it never calls onScrollConsume.
 */
package com.obdatix.common.commonadapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import base.core.common.adapter.holder.HolderCallback;

import com.obdatix.common.commonadapter.dataEngine.DataEngineHolder;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A list of one row type: every item is shown by a holder of the given class, built with
 * (Context, ViewGroup), which gets the page's callback.
 */
public class CommonSimpleAdapter<T> extends RecyclerView.Adapter<DataEngineHolder<T>> {
    public final Class<? extends DataEngineHolder<T>> holderClass;
    public final Context context;
    public final List<T> datas = new ArrayList<>();
    public final Set<DataEngineHolder<T>> attachedHolders = new LinkedHashSet<>();
    public HolderCallback holderCallback;

    public CommonSimpleAdapter(Class<? extends DataEngineHolder<T>> holderClass, Context context) {
        this.holderClass = holderClass;
        this.context = context;
    }

    public void registerHolderCallBack(HolderCallback holderCallback) {
        this.holderCallback = holderCallback;
    }

    public void setDatas(List<T> list) {
        datas.clear();
        // A null list just clears the items.
        if (list != null) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * The page is shown again: the rows in the window report their exposures again.
     */
    public void onPageResume() {
        // Iterates a copy, so the set can change during the calls.
        for (DataEngineHolder<T> holder : new ArrayList<>(attachedHolders)) {
            holder.attachWindow();
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @NonNull
    @Override
    public DataEngineHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        try {
            DataEngineHolder<T> holder = holderClass.getConstructor(Context.class, ViewGroup.class).newInstance(context, parent);
            holder.setHolderCallback(holderCallback);
            return holder;
        } catch (ReflectiveOperationException e) {
            // A missing constructor, or one that throws, becomes an IllegalStateException with the
            // cause attached.
            throw new IllegalStateException("cannot make holder " + holderClass.getName(), e);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull DataEngineHolder<T> holder, int position) {
        // Set again at bind, so a callback registered after holders were built still reaches them.
        holder.setHolderCallback(holderCallback);
        holder.onBindViewHolder(datas.get(position), position);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull DataEngineHolder<T> holder) {
        super.onViewAttachedToWindow(holder);
        // Tracked until detach, so only holders in the window get onPageResume's calls.
        attachedHolders.add(holder);
        holder.attachWindow();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull DataEngineHolder<T> holder) {
        super.onViewDetachedFromWindow(holder);
        attachedHolders.remove(holder);
        holder.detachWindow();
    }
}
