/*
 * Reads the detail page's extras into public fields, then requests the job and its insurance offer
 * and reports each back to the view. parseBundle must run before task or getData, since both
 * requests send partJobId, which is 0 until then. A failed or empty job response shows the network
 * error state, and a successful one goes to the page wrapped in a Bundle.
 */
package app.module.jobs.job.detail.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.core.base.mvp.presenter.AbsPresenter;
import app.core.customer.jobs.job.presenter.JobPresenter;
import app.job.contract.WorkDetailContract;
import app.jobs.api.JobApi;

import com.obdatix.common.entity.InsuranceData;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.SPUtil;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.http.ApiServiceFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the job of a detail page from the extras it was opened with, and hands it to the page as
 * the extra "workDetailBean": a job with pay info opens as a pay job.
 */
public class WorkDetailPresenter extends AbsPresenter<WorkDetailContract.View> implements WorkDetailContract.Presenter {
    public long partJobId;
    public String algorithmStrategyId;
    public String clickList;
    public String qtsRemark;
    public String applySourceType;

    public WorkDetailPresenter(WorkDetailContract.View view) {
        super(view);
    }

    /**
     * partJobId comes as a long from a card, or as text from a jump key's parameters.
     */
    @Override
    public void parseBundle(Bundle bundle) {
        Object id = bundle.get("partJobId");
        // A Number is taken as it is, and missing or empty text gives 0. Other text is parsed, so
        // "123" gives 123 and non-numeric text throws NumberFormatException; a value of any other
        // type throws ClassCastException at the cast.
        partJobId = id instanceof Number ? ((Number) id).longValue()
                : TextUtils.isEmpty((CharSequence) id) ? 0 : Long.parseLong(String.valueOf(id));
        algorithmStrategyId = bundle.getString("algorithmStrategyId");
        clickList = bundle.getString("clickList");
        // A missing or null remark becomes the empty string, so the bundle handed to the page
        // always carries a non-null remark.
        qtsRemark = bundle.getString("qtsRemark", "");
        applySourceType = bundle.getString("applySourceType");
    }

    @Override
    public void task() {
        getData();
    }

    @Override
    public void getData() {
        Context context = getContext();
        Map<String, Object> params = new HashMap<>();
        params.put("partJobId", partJobId);
        // The strategy id is sent only when it is present; otherwise the key is left out of the
        // request.
        if (!TextUtils.isEmpty(algorithmStrategyId)) {
            params.put("algorithmStrategyId", algorithmStrategyId);
        }
        ApiServiceFactory.create(JobApi.class).getWorkDetailInfo(params)
                .compose(new DefaultTransformer<>(context))
                .subscribe(new JobPresenter.Observer<BaseResponse<WorkDetailEntity>>(this, context) {
                    @Override
                    public void onNext(BaseResponse<WorkDetailEntity> response) {
                        // The loading dialog is dismissed on every outcome, here and in onError.
                        view.dismissLoadingDialog();
                        WorkDetailEntity detail = response.getData();
                        if (!Boolean.TRUE.equals(response.getSuccess()) || detail == null) {
                            view.setNetError();
                            return;
                        }
                        // A missing match id falls back to the job's own id, so job 42 gets "42".
                        if (TextUtils.isEmpty(detail.client_p_matchJobId)) {
                            detail.client_p_matchJobId = String.valueOf(detail.getPartJobId());
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("workDetailBean", detail);
                        bundle.putString("qtsRemark", qtsRemark);
                        // Pay info alone decides the layout, and the same bundle goes to either
                        // view.
                        if (detail.getPayInfo() != null) {
                            view.showPayJob(bundle);
                        } else {
                            view.showNomal(bundle);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                        view.setNetError();
                    }
                });
    }

    /**
     * Asks for the insurance to recommend on this job, unless the dialog was shown often enough.
     */
    @Override
    public void getInsuranceInfo() {
        Context context = getContext();
        // When the stored preference says the dialog may not show, no request is made.
        if (!SPUtil.canJobDetailInsureDialogShow(context)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("partJobId", partJobId);
        ApiServiceFactory.create(JobApi.class).getInsuranceInfo(params)
                .compose(new DefaultTransformer<>(context))
                .subscribe(new JobPresenter.Observer<BaseResponse<InsuranceData>>(this, context) {
                    @Override
                    public void onNext(BaseResponse<InsuranceData> response) {
                        // The result is dropped if the data is null or the page was destroyed
                        // while waiting.
                        if (response.getData() != null && !view.isDestroy()) {
                            view.insuranceDataBack(response.getData());
                        }
                    }
                });
    }

    @Override
    public long getPartJobId() {
        return partJobId;
    }
}
