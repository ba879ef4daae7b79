package com.obdatix.common.presenter;

import android.app.Activity;

import app.jobs.api.JobApi;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.job.entity.MemberChatEntity;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.http.ApiServiceFactory;

/**
 * Chats between the user and an employer. The chat pages belong to an IM SDK that this build does
 * not have: a session is opened on the server (chatnew), and no chat page follows.
 */
public class IMPresenter {
    public final Activity activity;

    public IMPresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Opens the chat about a job with its employer.
     */
    public void startP2PSession(long partJobId, long empUserId) {
        ApiServiceFactory.create(JobApi.class).checkMemberChat(String.valueOf(partJobId))
                .compose(new DefaultTransformer<>(activity))
                .subscribe(new BaseObserver<BaseResponse<MemberChatEntity>>(activity) {
                    @Override
                    public void onNext(BaseResponse<MemberChatEntity> response) {
                    }
                });
    }
}
