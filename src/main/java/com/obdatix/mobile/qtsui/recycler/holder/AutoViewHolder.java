package com.obdatix.mobile.qtsui.recycler.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The holder of one QuickAdapter row; bindView fills its itemView.
 */
public class AutoViewHolder extends RecyclerView.ViewHolder {
    public AutoViewHolder(View itemView) {
        super(itemView);
    }
}
