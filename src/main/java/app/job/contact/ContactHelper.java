package app.job.contact;

import android.content.Context;
import android.text.TextUtils;

import app.jobs.api.JobApi;
import app.lib.bus.RxBus;
import app.route.RouteRequest;

import com.obdatix.common.entity.ApplySuccessEntity;
import com.obdatix.common.entity.ApplySwitchEntity;
import com.obdatix.common.entity.ApplyVerifyEntity;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.event.SignSuccessEvent;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.presenter.CommonApiPresenter;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.http.ApiServiceFactory;

import java.util.HashMap;
import java.util.Map;

import shared.app.module.jobs.job.contract.PhoneCallListener;
import shared.lib.arch.mvvm.view.contract.CommonView;

import toast.ToastUtils;

/**
 * Applies for a job from a page: loads the job's detail, checks that the user may apply, applies,
 * tells the app through a SignSuccessEvent with the job's match id, and opens the employer's contact
 * that the job gives; a pay job opens its own page instead. applySource says which page the
 * application came from.
 */
public class ContactHelper {
    public final Context context;
    public final Object view;
    public final long applySource;
    public WorkDetailEntity workDetailEntity;

    public ContactHelper(Context context, Object view, long applySource) {
        this.context = context;
        this.view = view;
        this.applySource = applySource;
    }

    public WorkDetailEntity getWorkDetailEntity() {
        return workDetailEntity;
    }

    /**
     * Loads the detail of the job, then applies for it.
     */
    public void getBossAccountIdId(String partJobId) {
        Map<String, Object> params = new HashMap<>();
        params.put("partJobId", partJobId);
        ApiServiceFactory.create(JobApi.class).getWorkDetailInfo(params)
                .compose(new DefaultTransformer<>(context))
                .subscribe(new BaseObserver<BaseResponse<WorkDetailEntity>>(context) {
                    @Override
                    public void onNext(BaseResponse<WorkDetailEntity> response) {
                        if (Boolean.TRUE.equals(response.getSuccess()) && response.getData() != null) {
                            workDetailEntity = response.getData();
                            if (TextUtils.isEmpty(workDetailEntity.client_p_matchJobId)) {
                                workDetailEntity.client_p_matchJobId = partJobId;
                            }
                            if (workDetailEntity.getPayInfo() != null) {
                                // a pay job is applied for and paid on its own page, as the detail page sends it
                                RouteRequest.newInstance("/jobs/workdetail").withLong("partJobId", workDetailEntity.getPartJobId()).navigation(context);
                                return;
                            }
                            apply(workDetailEntity);
                        }
                    }
                });
    }

    /**
     * Applies from a job's detail page, which shows its progress dialog meanwhile. The page's apply
     * switches and flag don't change the request.
     */
    public void apply(WorkDetailEntity detail, ApplySwitchEntity applySwitch, boolean flag) {
        apply(detail);
    }

    public void apply(WorkDetailEntity detail) {
        Map<String, String> request = new HashMap<>();
        request.put("partJobId", String.valueOf(detail.getPartJobId()));
        request.put("applySourceType", String.valueOf(applySource));
        JobApi api = ApiServiceFactory.create(JobApi.class);
        api.applyVerify(request)
                .compose(new DefaultTransformer<>(context))
                .doOnError(e -> hideProgress())
                .subscribe(new BaseObserver<BaseResponse<ApplyVerifyEntity>>(context) {
                    @Override
                    public void onNext(BaseResponse<ApplyVerifyEntity> response) {
                        ApplyVerifyEntity verify = response.getData();
                        if (verify == null || !verify.pass) {
                            ToastUtils.showShortStr(verify == null || TextUtils.isEmpty(verify.msg) ? "暂时无法报名" : verify.msg);
                            hideProgress();
                            return;
                        }
                        api.apply(request)
                                .compose(new DefaultTransformer<>(context))
                                .doFinally(ContactHelper.this::hideProgress)
                                .subscribe(new BaseObserver<BaseResponse<ApplySuccessEntity>>(context) {
                                    @Override
                                    public void onNext(BaseResponse<ApplySuccessEntity> result) {
                                        if (Boolean.TRUE.equals(result.getSuccess())) {
                                            ToastUtils.showShortStr("报名成功");
                                            RxBus.getInstance().post(new SignSuccessEvent(detail.getClient_p_matchJobId()));
                                            contact(detail, result.getData());
                                        }
                                    }
                                });
                    }
                });
    }

    /**
     * After an application, the employer's contact that the job gives: a page that can call (a
     * PhoneCallListener) calls a phone number itself, the others go through ContactActionHelper;
     * either way the contact is recorded.
     */
    public void contact(WorkDetailEntity detail, ApplySuccessEntity applied) {
        if (applied == null || TextUtils.isEmpty(applied.contactNo)) {
            return;
        }
        boolean phone = applied.contactType == ContactActionHelper.TYPE_PHONE || applied.contactType == ContactActionHelper.TYPE_PHONE_BACKUP;
        if (phone && context instanceof PhoneCallListener) {
            ((PhoneCallListener) context).accessPhoneCall(applied.contactNo);
            new CommonApiPresenter(context).uploadUserContacted(String.valueOf(applied.empUserId));
        } else {
            ContactActionHelper.INSTANCE.contactInteractive(context, detail.getPartJobId(), applied.empUserId, applied.contactType,
                    applied.contactNo, applied.contactUrl, true, applied.qrCode, detail.client_p_virtualJobId);
        }
    }

    /**
     * Closes the page's progress dialog once an application ended.
     */
    public void hideProgress() {
        if (view instanceof CommonView) {
            ((CommonView) view).dismissLoadingDialog();
        }
    }

    /**
     * The page is shown again. An application runs to its end in the background, so there is
     * nothing to pick up.
     */
    public void onPageResume() {
    }
}
