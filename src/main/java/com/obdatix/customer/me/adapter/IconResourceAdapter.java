/*
 * Shows icon entries, each with a name and image, and opens the entry's target when tapped. The
 * adapter keeps its own copy of the entries, filled by the constructor or setData and exposed live
 * by getData. onBindViewHolder fills the views that IconResourceVH found once and reports an
 * exposure event on every bind. Its click handler records the tap and sends entries whose jumpType
 * is exactly "/subsidy/home" through RouteRequest and all others through JumpUtil. It then reports
 * a click event, and both events carry trackPositionId and a 1-based index.
 */
package com.obdatix.customer.me.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.device.EventTracker;
import app.jump.JumpUtil;
import app.route.RouteRequest;
import app.lib.track.view.auto.click.ClickTracker;
import app.core.image.ImageLoaderHolder;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.me.R;

import java.util.ArrayList;
import java.util.List;

public class IconResourceAdapter extends RecyclerView.Adapter<IconResourceAdapter.IconResourceVH> {
    public List<JumpEntity> dataList = new ArrayList<>();
    public TrackPositionIdEntity trackPositionId;

    public IconResourceAdapter(List<JumpEntity> jumpEntities) {
        dataList.addAll(jumpEntities);
        // Fixed id pair tagging every exposure and click event from this adapter.
        trackPositionId = new TrackPositionIdEntity(1301L, 1004L);
    }

    /**
     * Returns the adapter's own list, not a copy, so edits made through it change what the adapter
     * shows after the next refresh.
     */
    public List<JumpEntity> getData() {
        return this.dataList;
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * Clears and refills in place without notifying the RecyclerView; the caller must request a
     * refresh.
     */
    public void setData(List<JumpEntity> jumpEntities) {
        dataList.clear();
        dataList.addAll(jumpEntities);
    }

    @Override
    public void onBindViewHolder(@NonNull IconResourceVH holder, final int position) {
        final JumpEntity entity = dataList.get(position);
        holder.nameView.setText(entity.title);
        ImageLoaderHolder.getLoader().displayImage(holder.iconView, entity.image);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // let the click tracker record the tap first
                ClickTracker.onClick(v);
                // Only the exact, case-sensitive value "/subsidy/home" takes this branch; a null
                // or empty jumpType, or any other value, goes to JumpUtil.
                if (!TextUtils.isEmpty(entity.jumpType) && "/subsidy/home".equals(entity.jumpType)) {
                    RouteRequest.newInstance("/subsidy/home").navigation();
                } else {
                    JumpUtil.jump(v.getContext(), entity);
                }
                // Reported after navigation has been started, with the bind-time position plus
                // one, e.g. the third row reports 3.
                EventTracker.statisticNewEventActionC(trackPositionId, position + 1, entity);
            }
        });
        // exposure event for this item
        EventTracker.statisticNewEventActionP(trackPositionId, position + 1, entity);
    }

    @NonNull
    @Override
    public IconResourceVH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.me_item_icon_resource, viewGroup, false);
        return new IconResourceVH(view);
    }

    public class IconResourceVH extends RecyclerView.ViewHolder {

        public TextView nameView;
        public ImageView iconView;
        public LinearLayout itemLayout;

        public IconResourceVH(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.ll_item);
            nameView = itemView.findViewById(R.id.tv_name);
            iconView = itemView.findViewById(R.id.iv_icon);
        }
    }
}
