/*
 * A single-layout list adapter. Each row is inflated from layoutId into an AutoViewHolder, and
 * binding is passed to bindView with the row's position and data item. Item count and item lookup
 * both read dataList and treat a null list as empty.
 */
package com.obdatix.mobile.qtsui.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.mobile.qtsui.recycler.holder.AutoViewHolder;

import java.util.List;

public class QuickAdapter<T> extends TitanAdapter<T> {


  public int layoutId;

  /**
   * Empty hook for subclasses; without an override the rows show the inflated layout unchanged.
   */
  public void bindView(AutoViewHolder bindingHolder, int position, T data) {

  }

  public QuickAdapter(int layoutId) {
    this.layoutId = layoutId;
  }

  public QuickAdapter(int layoutId, List<T> mData) {
    this.layoutId = layoutId;
    this.dataList = null;
    this.dataList = mData;
  }

  @Override
  public int getAdapterItemCount() {
    return dataList != null ? dataList.size() : 0;
  }

  @Override
  public long getAdapterItemId(int position) {
    // Ids are the positions, so an item's id changes when it moves.
    return position;
  }

  @Override
  public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    AutoViewHolder holder = new AutoViewHolder(view);
    return holder;
  }

  @Override
  public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindView(((AutoViewHolder) holder), position, getItem(position));
  }


  @Override
  public T getItem(int position) {
    // Returns null for a null or empty list or a negative position.
    return dataList != null && dataList.size() > 0 && position >= 0 ? dataList.get(position) : null;
  }
}
