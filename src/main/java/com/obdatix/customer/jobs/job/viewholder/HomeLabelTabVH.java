/*
 * Renders one tab label from a TabItemConfig and styles it as selected when the TabItemCallback
 * reports its position. Clicks on the root view are forwarded to that callback with the item and
 * its index. Each holder creates one tracking event and updates it with page args and index fields
 * on every bind before registering it.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.device.ScreenUtils;
import app.trace.EventBuilder;
import base.core.common.adapter.holder.HolderCallback;

import com.obdatix.common.commonadapter.dataEngine.DataEngineSimpleHolder;
import com.obdatix.common.entity.TabItemConfig;
import com.obdatix.customer.jobs.R;
import com.quanovan.qtracker.entity.EventEntity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class HomeLabelTabVH extends DataEngineSimpleHolder<TabItemConfig> {
    public TabItemConfig tabItem;
    public TextView titleView;
    public View rootView;
    public ImageView anchorView;
    public int index;
    public EventEntity trackEvent;
    public int position;


    public HomeLabelTabVH(@NonNull Context context, @Nullable ViewGroup parent) {
        super(context, parent, R.layout.item_at_home_label_tab);
        // Built once per holder and changed in place on each bind.
        if (trackEvent == null) {
            trackEvent = EventBuilder.buildEvent("", "QTS100710360000");
        }
        rootView = itemView.findViewById(R.id.rootView);
        titleView = itemView.findViewById(R.id.tv_title);
        anchorView = itemView.findViewById(R.id.iv_anchor);

    }

    /**
     * Implemented by the holder callback; without it, bind skips the selection styling and
     * tracking fields, and clicks do nothing.
     */
    public interface TabItemCallback extends HolderCallback {
        void onItemClick(TabItemConfig item, int index);

        String getPageArgs();

        int selectPos();

        Map<String, Object> getDistinctFields(int index);
    }

    @Override
    public void onBindViewHolder(@NonNull TabItemConfig s, int position) {
        tabItem = s;
        index = position;
        // Only the first tab gets 12dp top padding; the others reset it to zero because the holder
        // may be recycled.
        if (index == 0) {
            itemView.setPadding(0, ScreenUtils.dp2px(getContext(), 12), 0, 0);
        } else {
            itemView.setPadding(0, 0, 0, 0);
        }
        if (getHolderCallback() instanceof TabItemCallback) {
            // Selected tab: theme color, fake bold and anchor shown; others: gray, regular and
            // anchor hidden.
            if (((TabItemCallback) getHolderCallback()).selectPos() == position) {
                titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.qts_ui_theme_color));
                titleView.getPaint().setFakeBoldText(true);
                anchorView.setVisibility(View.VISIBLE);
            } else {
                titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.c_808999));
                titleView.getPaint().setFakeBoldText(false);
                anchorView.setVisibility(View.GONE);
            }
            // The remark is overwritten only when the page args are non-empty, so an earlier value
            // stays otherwise.
            if (!TextUtils.isEmpty(((TabItemCallback) getHolderCallback()).getPageArgs())) {
                trackEvent.remark = ((TabItemCallback) getHolderCallback()).getPageArgs();
            }
            // E.g. position 2 with distinct fields {a=1} gives {index=2, a=1}; if the callback's
            // fields also hold index, theirs wins because putAll runs last.
            Map<String, Object> map = new HashMap<>();
            map.put("index", position);

            Map<String, Object> objMap =((TabItemCallback) getHolderCallback()).getDistinctFields(position);
            if(objMap!=null){
                map.putAll(objMap);
            }
            trackEvent.distinctFields = map;
        }
        titleView.setText(tabItem.showName);
        registerHolderView(trackEvent);
        setOnClick(R.id.rootView);
    }

    @Override
    public void onViewClick(int viewId) {
        super.onViewClick(viewId);
        if (viewId == R.id.rootView) {
            if (getHolderCallback() instanceof TabItemCallback) {
                ((TabItemCallback) getHolderCallback()).onItemClick(tabItem, index);
            }
        }
    }

}
