/*
 * Fetches and signs the employer's user agreement, loads recommended jobs and toggles the
 * favourite for a job detail page, each through a JobApi call whose answer goes back to the view.
 * getUserAgreementStatus stores the organisation id and the returned protocol in public fields,
 * and saveUserProtocol needs both, so it does nothing until a status call has answered with a
 * protocol. After a successful signature the status is fetched again, so the view learns the new
 * state through onUserAgreementSuccess. Favourite changes are written into the WorkDetailEntity
 * passed in, which the next collect call reads.
 */
package app.job.presenter;

import android.content.Context;
import android.text.TextUtils;

import app.core.base.mvp.presenter.AbsPresenter;
import app.core.customer.jobs.job.presenter.JobPresenter;
import app.job.contract.FragmentContract;
import app.jobs.api.JobApi;

import com.obdatix.common.entity.ModuleParams;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.homepage.amodularization.entity.HomePageModleEntry;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.http.ApiServiceFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.app.modular.parse.types.ResponseTypeMap;

/**
 * The detail page's content beside the job: the employer's agreement (and signing it once the user
 * applied), the recommended jobs, and the favourite.
 */
public class UserProtocolPresenter extends AbsPresenter<FragmentContract.View> implements FragmentContract.Presenter {
    /** The agreement's business type of an employer (organisation). */
    public static final String BUSINESS_TYPE_ORGANIZATION = "1";

    /**
     * Kept so that saveUserProtocol can fetch the status of this same organisation again after
     * signing.
     */
    public String organizationId;
    /**
     * The last agreement the server returned; it is null until a status call succeeds with data,
     * and a later response without data does not clear it.
     */
    public SignInProtocolEntity protocol;

    public UserProtocolPresenter(FragmentContract.View view) {
        super(view);
    }

    private JobApi api() {
        return ApiServiceFactory.create(JobApi.class);
    }

    @Override
    public void getUserAgreementStatus(String organizationId) {
        this.organizationId = organizationId;
        Context context = getContext();
        api().getUserAgreementInfo(BUSINESS_TYPE_ORGANIZATION, organizationId)
                .compose(new DefaultTransformer<>(context))
                .subscribe(new JobPresenter.Observer<BaseResponse<SignInProtocolEntity>>(this, context) {
                    @Override
                    public void onNext(BaseResponse<SignInProtocolEntity> response) {
                        // A response without data leaves the previous protocol and the view
                        // unchanged.
                        if (response.getData() != null) {
                            protocol = response.getData();
                            view.onUserAgreementSuccess(protocol);
                        }
                    }
                });
    }

    /**
     * Signs the agreement that must be accepted, then shows its new state.
     */
    public void saveUserProtocol() {
        // Only a loaded agreement whose result is 2 and that has a protocol id is signed; in any
        // other state the method returns without a request.
        if (protocol == null || protocol.getResult() != 2 || TextUtils.isEmpty(protocol.protocolId)) {
            return;
        }
        Context context = getContext();
        api().saveUserProtocol(protocol.protocolId)
                .compose(new DefaultTransformer<>(context))
                .subscribe(new JobPresenter.Observer<BaseResponse<String>>(this, context) {
                    @Override
                    public void onNext(BaseResponse<String> response) {
                        if (Boolean.TRUE.equals(response.getSuccess())) {
                            // The status is fetched again instead of editing protocol locally, so
                            // the server's new result reaches the view, and a result other than 2
                            // makes later calls here return early.
                            getUserAgreementStatus(organizationId);
                        }
                    }
                });
    }

    @Override
    public void getRecommendJob(String partJobId) {
        Context context = getContext();
        // Asks for the single HOME_RECOMMEND_JOBS module, with this job's partJobId added to its
        // parameters, sent as a JSON string.
        String param = new ModuleParams().add(JobPresenter.jobModule(ResponseTypeMap.HOME_RECOMMEND_JOBS, 1, 0, null, null)
                .put("partJobId", partJobId)).toJson();
        api().getModuleList(param)
                .compose(new DefaultTransformer<>(context))
                .subscribe(new JobPresenter.Observer<BaseResponse<List<HomePageModleEntry>>>(this, context) {
                    @Override
                    public void onNext(BaseResponse<List<HomePageModleEntry>> response) {
                        // The module's data is looked up by type, and anything other than a
                        // WorkListEntity, null included, shows nothing.
                        Object jobs = JobPresenter.dataOf(response.getData(), ResponseTypeMap.HOME_RECOMMEND_JOBS);
                        if (jobs instanceof WorkListEntity) {
                            view.showRecommendJob(((WorkListEntity) jobs).getResults());
                        }
                    }
                });
    }

    /**
     * Adds the job to the favourites, or takes it out when it is one; the detail keeps the new
     * state and the page's icon follows.
     */
    @Override
    public void collect(WorkDetailEntity detail) {
        Context context = getContext();
        Map<String, String> params = new HashMap<>();
        // Both the add and the delete request carry partJobId; the delete also needs the favourite
        // id that the add returned.
        params.put("partJobId", String.valueOf(detail.getPartJobId()));
        if (detail.isHasFavorite()) {
            params.put("partJobFavoriteId", String.valueOf(detail.getPartJobFavoriteId()));
            api().favoriteDelete(params)
                    .compose(new DefaultTransformer<>(context))
                    .subscribe(new JobPresenter.Observer<BaseResponse<Object>>(this, context) {
                        @Override
                        public void onNext(BaseResponse<Object> response) {
                            if (Boolean.TRUE.equals(response.getSuccess())) {
                                // Only a successful response changes the detail, so a failed
                                // request leaves the icon and the next toggle direction as they
                                // were.
                                detail.hasFavorite = false;
                                detail.partJobFavoriteId = 0;
                                view.setCollection(false);
                            }
                        }
                    });
        } else {
            api().favoriteAdd(params)
                    .compose(new DefaultTransformer<>(context))
                    .subscribe(new JobPresenter.Observer<BaseResponse<String>>(this, context) {
                        @Override
                        public void onNext(BaseResponse<String> response) {
                            if (Boolean.TRUE.equals(response.getSuccess()) && response.getData() != null) {
                                detail.hasFavorite = true;
                                // The add returns the new favourite id as text, and it is kept so
                                // a later collect can delete it; text that is not a number throws
                                // NumberFormatException here.
                                detail.partJobFavoriteId = Integer.parseInt(response.getData());
                                view.setCollection(true);
                            }
                        }
                    });
        }
    }
}
