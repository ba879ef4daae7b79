/*
 * Shows a list of jump entries as rows with a title, subtitle and image, and opens each entry's
 * target when a row is tapped. The adapter keeps its own copy of the entries in dataList, filled
 * by the constructor or setData. onCreateViewHolder inflates a row, and DfkViewHolder looks up its
 * views once. onBindViewHolder fills those views, reports an exposure event on every bind, and
 * installs a click handler that records the tap, jumps via JumpUtil, then reports a click event.
 * Both events carry trackPositionId and a 1-based index.
 */
package com.obdatix.customer.me.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.device.EventTracker;
import app.lib.track.view.auto.click.ClickTracker;
import app.core.image.ImageLoaderHolder;
import app.jump.JumpUtil;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.me.R;

import java.util.ArrayList;
import java.util.List;

public class DfkResourceAdapter extends RecyclerView.Adapter<DfkResourceAdapter.DfkViewHolder> {
    /**
     * Holds the caller's element references copied into a separate list, so later changes to the
     * caller's list do not reach the adapter; being public, it can also be edited or replaced
     * directly.
     */
    public List<JumpEntity> dataList = new ArrayList<>();
    /**
     * Fixed id pair passed to every exposure and click event this adapter reports.
     */
    public TrackPositionIdEntity trackPositionId;

    public DfkResourceAdapter(List<JumpEntity> list) {
        // A null list throws here, since ArrayList.addAll rejects null.
        dataList.addAll(list);
        trackPositionId = new TrackPositionIdEntity(1301L, 1005L);
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * Replaces the contents in place but does not notify the RecyclerView, so the caller must
     * request a refresh before rows change.
     */
    public void setData(List<JumpEntity> list) {
        dataList.clear();
        dataList.addAll(list);
    }

    @Override
    public void onBindViewHolder(@NonNull DfkViewHolder holder, final int position) {
        final JumpEntity entity = dataList.get(position);
        holder.titleView.setText(entity.title);
        holder.subTitleView.setText(entity.subTitle);
        ImageLoaderHolder.getLoader().displayImage(holder.imageView, entity.image);
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // let the click tracker record the tap first
                ClickTracker.onClick(v);
                JumpUtil.jump(v.getContext(), entity);
                // Uses the position captured at bind time plus one, so the first row reports 1.
                EventTracker.statisticNewEventActionC(trackPositionId, position + 1, entity);
            }
        });
        // exposure event for this item
        EventTracker.statisticNewEventActionP(trackPositionId, position + 1, entity);
    }

    @NonNull
    @Override
    public DfkViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.me_item_dfk_resource, viewGroup, false);
        return new DfkViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull DfkViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    public class DfkViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView subTitleView;
        public ImageView imageView;
        public RelativeLayout rootLayout;

        public DfkViewHolder(@NonNull View itemView) {
            super(itemView);
            // Views are found once here so that binding does not search the layout again on every
            // scroll.
            rootLayout = itemView.findViewById(R.id.rl_dfk);
            titleView = itemView.findViewById(R.id.tv_dfk_title);
            subTitleView = itemView.findViewById(R.id.tv_dfk_subtitle);
            imageView = itemView.findViewById(R.id.iv_dfk);
        }
    }
}
