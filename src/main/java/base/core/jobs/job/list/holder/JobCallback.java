package base.core.jobs.job.list.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import base.core.common.adapter.holder.HolderCallback;

import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;

import java.util.Map;

/**
 * What a job list page tells its job rows: the tracking data of a row and of its apply button,
 * whether quick apply is open, and what happens on an apply tap. Pages override what they use.
 */
public abstract class JobCallback implements HolderCallback {
    @Nullable
    public TraceData getTrackData() {
        return null;
    }

    @Nullable
    public TraceData getSignTrackData() {
        return null;
    }

    @Nullable
    public String getPageArgs() {
        return null;
    }

    @Nullable
    public Map<String, String> getRemark() {
        return null;
    }

    @Nullable
    public String getTrackPositionId() {
        return null;
    }

    public boolean isSignOpen() {
        return false;
    }

    /**
     * Called before a row is filled, so the page can style it.
     */
    public void itemView(@NonNull View view, int position) {
    }

    public void onSignClick(@Nullable WorkEntity workEntity, @Nullable CommonJobVH holder) {
    }
}
