/*
 * Wraps one-way server calls: each builds a Retrofit service from CommonApi, runs it through
 * DefaultTransformer with the held context and subscribes with a BaseObserver whose onNext does
 * nothing, so only the request's effect on the server matters.
 */
package com.obdatix.common.presenter;

import android.content.Context;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.http.ApiServiceFactory;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Small calls that many pages make to the server.
 */
public class CommonApiPresenter {
    public final Context context;

    public interface CommonApi {
        /**
         * Records that the user contacted an employer (empUserId).
         */
        @FormUrlEncoded
        @POST("accountCenter/user/contacted/upload")
        Observable<Response<BaseResponse<Object>>> uploadUserContacted(@Field("empUserId") String empUserId);
    }

    public CommonApiPresenter(Context context) {
        this.context = context;
    }

    /**
     * Sends empUserId as a form field and ignores the response body; nothing is returned to the
     * caller.
     */
    public void uploadUserContacted(String empUserId) {
        ApiServiceFactory.create(CommonApi.class).uploadUserContacted(empUserId)
                .compose(new DefaultTransformer<>(context))
                .subscribe(new BaseObserver<BaseResponse<Object>>(context) {
                    @Override
                    public void onNext(BaseResponse<Object> response) {
                    }
                });
    }
}
