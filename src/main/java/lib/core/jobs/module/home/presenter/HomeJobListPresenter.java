/*
 * Builds one request for the HOME_JOBS module group, sends it through JobApi with
 * DefaultTransformer, and hands the result to the view wrapped in a ModuleEntry. Each page is
 * delivered through showJob, with null when the response holds nothing for HOME_JOBS. Only a
 * failed first page switches the view to its empty state.
 */
package lib.core.jobs.module.home.presenter;

import android.content.Context;

import app.core.base.mvp.presenter.AbsPresenter;
import app.core.customer.jobs.job.presenter.JobPresenter;
import app.jobs.api.JobApi;

import com.obdatix.common.entity.ModuleData;
import com.obdatix.common.entity.ModuleEntry;
import com.obdatix.common.entity.ModuleParams;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.homepage.amodularization.entity.HomePageModleEntry;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.http.ApiServiceFactory;

import java.util.List;

import lib.app.modular.parse.types.ResponseTypeMap;
import lib.core.jobs.module.home.contract.HomeJobListContract;

/**
 * Loads the pages of one home tab's job list from the general module API.
 */
public class HomeJobListPresenter extends AbsPresenter<HomeJobListContract.View> implements HomeJobListContract.Presenter {

    public HomeJobListPresenter(HomeJobListContract.View view) {
        super(view);
    }

    @Override
    public void getJob(int pageNo, long moduleId, String labelId, String callbackToken) {
        Context context = getContext();
        // The transformer and observer both need a context, so without one nothing is requested
        // and the view hears nothing.
        if (context == null) {
            return;
        }
        String param = new ModuleParams().add(JobPresenter.jobModule(ResponseTypeMap.HOME_JOBS, pageNo, moduleId, labelId, callbackToken)).toJson();
        ApiServiceFactory.create(JobApi.class).getModuleList(param)
                .compose(new DefaultTransformer<>(context))
                .subscribe(new JobPresenter.Observer<BaseResponse<List<HomePageModleEntry>>>(this, context) {
                    @Override
                    public void onNext(BaseResponse<List<HomePageModleEntry>> response) {
                        // Picks this group's data out of the returned module list by the HOME_JOBS
                        // code.
                        Object jobs = JobPresenter.dataOf(response.getData(), ResponseTypeMap.HOME_JOBS);
                        // Missing data reaches showJob as null instead of an empty entry, so the
                        // view must handle null.
                        view.showJob(jobs == null ? null : new ModuleEntry(new ModuleData(jobs)));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer's error handling runs first. Only page 1 then falls
                        // back to the empty view; a failed later page does nothing more here.
                        super.onError(e);
                        if (pageNo == 1) {
                            view.showEmptyView();
                        }
                    }
                });
    }
}
