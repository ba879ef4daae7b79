/*
 * Binds a list of WorkEntity to the shared job view holder and answers that holder's callbacks.
 * Every holder gets the same trace data built from the position ids, and the apply button is kept
 * open. Apply clicks go to the listener set with setOnSignClickListener. For each view the holder
 * reports, register records that view with a jump description in the map set with setComputerMap.
 * Both the map and the listener are optional: without the map rows are not recorded, and without
 * the listener clicks are dropped.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import base.core.jobs.job.list.holder.JobCallback;
import base.core.jobs.job.list.holder.SignClickListener;

import com.obdatix.common.commonadapter.CommonSimpleAdapter;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;

import java.util.List;
import java.util.Map;

/**
 * The recommended jobs under a job's detail: job rows whose apply button goes to the page's
 * listener. Each row is added to the page's exposure map, keyed by the position ids and its
 * place, so the page reports it when it scrolls into view.
 */
public class RecommendAdapter extends CommonSimpleAdapter<WorkEntity> {
    public final TrackPositionIdEntity trackPositionId;
    public Map<String, ViewAndDataEntity> computerMap;
    public SignClickListener onSignClickListener;

    public RecommendAdapter(Context context, List<WorkEntity> list, TrackPositionIdEntity trackPositionId) {
        super(CommonJobVH.class, context);
        this.trackPositionId = trackPositionId;
        registerHolderCallBack(new JobCallback() {
            @Nullable
            @Override
            public TraceData getTrackData() {
                // Every row gets this same trace with -1 as its third value; the row's own place
                // is carried by register instead.
                return new TraceData(trackPositionId.positionFir, trackPositionId.positionSec, -1);
            }

            @Override
            public boolean isSignOpen() {
                // The apply button is enabled on every row.
                return true;
            }

            @Override
            public void itemView(@NonNull View view, int position) {
                register(view, position);
            }

            @Override
            public void onSignClick(@Nullable WorkEntity workEntity, @Nullable CommonJobVH holder) {
                if (onSignClickListener != null) {
                    onSignClickListener.onClick(workEntity, holder);
                }
            }
        });
        setDatas(list);
    }

    public void setComputerMap(Map<String, ViewAndDataEntity> computerMap) {
        this.computerMap = computerMap;
    }

    public void setOnSignClickListener(SignClickListener onSignClickListener) {
        this.onSignClickListener = onSignClickListener;
    }

    private void register(View view, int position) {
        // Without a map nothing is recorded, and a position at or past the end of the list is
        // skipped instead of throwing.
        if (computerMap == null || position >= datas.size()) {
            return;
        }
        WorkEntity work = datas.get(position);
        JumpEntity jumpEntity = new JumpEntity();
        jumpEntity.businessType = 1;
        jumpEntity.businessId = work.getPartJobId();
        jumpEntity.distance = work.getDistance();
        jumpEntity.qtsRemark = work.qtsRemark;
        jumpEntity.algorithmStrategyId = work.algorithmStrategyId;
        // The key is the first id, the second id and the 1-based place, concatenated as text. For
        // example, ids 12 and 3 at position 4 give "1235".
        String key = String.valueOf(trackPositionId.positionFir) + trackPositionId.positionSec + (position + 1);
        // An entry already stored under the same key is replaced, so rebinding a place overwrites
        // the view recorded for it.
        computerMap.put(key, new ViewAndDataEntity(trackPositionId, position + 1, view, jumpEntity));
    }
}
