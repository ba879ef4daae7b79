/*
 * Sends an application's ids to the job service's success-page endpoint. When the answer reports
 * success with data, it passes that data to JumpUtil, which opens the page. The static method only
 * forwards to the shared Jumper. On a failure the base observer handles it and nothing opens.
 */
package app.device;

import android.content.Context;

import app.jobs.api.JobApi;
import app.jump.JumpUtil;

import com.obdatix.common.entity.JumpSuccessPage;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.http.ApiServiceFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * After an application went through (or was paid), asks the server which page follows and opens
 * it. Callers reach it statically or through INSTANCE.
 */
public class ApplyJumpHelper {
    /**
     * The one Jumper the static entry forwards to.
     */
    public static final Jumper INSTANCE = new Jumper();

    public static void handleApplySuccessJump(Context context, String extraId1, String extraId2, String partJobId, String applyId, String virtualJobId) {
        INSTANCE.handleApplySuccessJump(context, extraId1, extraId2, partJobId, applyId, virtualJobId);
    }

    public static class Jumper {
        public void handleApplySuccessJump(Context context, String extraId1, String extraId2, String partJobId, String applyId, String virtualJobId) {
            // A null context sends nothing.
            if (context == null) {
                return;
            }
            Map<String, Object> params = new HashMap<>();
            // extraId1 goes under "c3" and extraId2 under "c2". Null ids are still put, as null
            // values.
            params.put("c3", extraId1);
            params.put("c2", extraId2);
            params.put("partJobId", partJobId);
            params.put("partJobApplyId", applyId);
            // Unlike the other ids, virtualJobId is left out entirely when it is null.
            if (virtualJobId != null) {
                params.put("virtualJobId", virtualJobId);
            }
            ApiServiceFactory.create(JobApi.class).jumpSuccessPage(params)
                    .compose(new DefaultTransformer<>(context))
                    .subscribe(new BaseObserver<BaseResponse<JumpSuccessPage>>(context) {
                        @Override
                        public void onNext(BaseResponse<JumpSuccessPage> response) {
                            // getSuccess may be null; Boolean.TRUE.equals treats null as false, so
                            // no page opens.
                            if (Boolean.TRUE.equals(response.getSuccess()) && response.getData() != null) {
                                JumpUtil.jump(context, response.getData());
                            }
                        }
                    });
        }
    }
}
