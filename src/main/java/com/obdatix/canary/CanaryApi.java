/*
 * Retrofit declaration of the version check: a form-encoded POST of this build's version code and
 * channel, answered with the newest version inside the server's response wrapper.
 */
package com.obdatix.canary;

import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The app's version endpoint.
 */
public interface CanaryApi {
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("appCenter/version/check")
    Observable<Response<BaseResponse<VersionVo>>> checkVersion(@Field("versionCode") int versionCode, @Field("channel") String channel);
}
