/*
 * Renders one jump entry, its title and image, from a JumpEntity, spacing it by the entry count
 * the callback reports. Each bind registers exposure tracking. A root-view click routes either to
 * a fixed subsidy page or through JumpUtil.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.device.ObjectUtils;
import app.device.ScreenUtils;
import app.jump.JumpUtil;
import base.core.common.adapter.holder.HolderCallback;
import app.route.RouteRequest;
import app.core.image.ImageLoaderHolder;

import com.obdatix.common.commonadapter.dataEngine.DataEngineSimpleHolder;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NewResVHType2 extends DataEngineSimpleHolder<JumpEntity> {
    public JumpEntity jumpEntity;
    public TraceData trackData;
    public TextView titleView;
    public ImageView imageView;
    public View rootView;
    public int itemCount;
    public int paddingSmall;
    public int paddingMedium;
    public int paddingLarge;

    public NewResVHType2(@NonNull Context context, @Nullable ViewGroup parent) {
        super(context, parent, R.layout.item_at_home_new_res_type2);
        if (trackData == null) {
            // Created once per holder with fixed positions; each bind updates its third position
            // and jump trace.
            trackData = new TraceData(1001, 1009, 0);
        }
        rootView = itemView.findViewById(R.id.rootView);
        titleView = itemView.findViewById(R.id.title);
        imageView = itemView.findViewById(R.id.iv);
        // The paddings are converted to pixels once, so bind does no dp conversion.
        paddingSmall = ScreenUtils.dp2px(itemView.getContext(), 16);
        paddingMedium = ScreenUtils.dp2px(itemView.getContext(), 20);
        paddingLarge = ScreenUtils.dp2px(itemView.getContext(), 26);
    }

    @Override
    public void onBindViewHolder(@NonNull JumpEntity item, int position) {
        jumpEntity = item;
        // If the callback does not implement ItemCountCallback, itemCount keeps its last value, 0
        // at first.
        if (getHolderCallback() instanceof ItemCountCallback) {
            itemCount = ((ItemCountCallback) getHolderCallback()).getItemCount();
        }
        // The first entry has no left padding. Others get 26dp when there are at most five
        // entries, e.g. 4, and 20dp when there are more, e.g. 8.
        if (position == 0) {
            rootView.setPadding(0, 0, 0, 0);
        } else {
            if (itemCount <= 5) {
                rootView.setPadding(paddingLarge, 0, 0, 0);
            } else {
                rootView.setPadding(paddingMedium, 0, 0, 0);
            }
        }
        titleView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        titleView.setText(jumpEntity.title);
        // An empty image is not loaded, so the image view is cleared instead.
        if (!ObjectUtils.isEmpty(jumpEntity.image)) {
            ImageLoaderHolder.getLoader().displayImage(imageView, jumpEntity.image);
        } else {
            imageView.setImageDrawable(null);
        }
        // The third position is set to -1 and the jump fields are copied before the view is
        // registered for exposure.
        trackData.setPositionThi(-1);
        trackData.setJumpTrace(jumpEntity);
        registerHolderView(trackData, position);
        setOnClick(R.id.rootView);
    }

    @Override
    public void onViewClick(int viewId) {
        super.onViewClick(viewId);
        if (viewId == R.id.rootView) {
            // Jump type "/subsidy/home" goes straight to that route; every other entity is handed
            // to JumpUtil.
            if(!TextUtils.isEmpty(jumpEntity.jumpType)&&"/subsidy/home".equals(jumpEntity.jumpType)){
                RouteRequest.newInstance("/subsidy/home").navigation();
            }else {
                JumpUtil.jump(itemView.getContext(),jumpEntity);
            }

        }
    }

    /**
     * Lets the holder callback supply the entry count used for the left padding.
     */
    public interface ItemCountCallback extends HolderCallback {
        int getItemCount();
    }
}
