package com.obdatix.common.api;

import com.obdatix.ad.entity.WaterfallConfigResponse;
import com.obdatix.common.entity.ApplyOrderInfoEntity;
import com.obdatix.common.entity.DingRobot;
import com.obdatix.common.entity.PayInfoEntity;
import com.obdatix.common.entity.SwitchInfoAndAbGroupEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The app's common API: switches, ad configs and the other app-wide calls.
 */
public interface MiniAppApi {

    @FormUrlEncoded
    @POST("configCenter/app/switch/list")
    Observable<Response<BaseResponse<SwitchInfoAndAbGroupEntity>>> getSwitchList(@FieldMap Map<String, Object> params);

    /**
     * The app's remote config (appKey): values by key, and for each application its groups of
     * values.
     */
    @FormUrlEncoded
    @POST("configCenter/app/config")
    Observable<Response<BaseResponse<Map<String, Object>>>> getRemoteConfig(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("adCenter/app/waterfall/config")
    Observable<Response<BaseResponse<WaterfallConfigResponse>>> getAdData(@FieldMap Map<String, Object> params);

    /**
     * A link that opens a WeChat mini program page: miniAppKey, path, query, isExpire, expireDays,
     * env ("develop" outside production). data is the link.
     */
    @FormUrlEncoded
    @POST("miniApp/wx/jumpLink")
    Observable<Response<BaseResponse<String>>> getWXJumpLink(@FieldMap Map<String, Object> params);

    /**
     * Tells the team's alert robot that the gateway rejected a request signature.
     */
    @POST("monitor/apiSignFailed")
    Observable<Response<BaseResponse<String>>> apiSignFailed(@Body DingRobot robot);

    /**
     * Pays an application: applyId, payWay (1 WeChat, 2 Alipay), jobId, bizType, payJump. data is
     * what the payment service needs.
     */
    @FormUrlEncoded
    @POST("payCenter/userApp/apply/pay")
    Observable<Response<BaseResponse<PayInfoEntity>>> applyPay(@FieldMap Map<String, Object> params);

    /**
     * The payment order of an application (applyId).
     */
    @FormUrlEncoded
    @POST("payCenter/userApp/order/info")
    Observable<Response<BaseResponse<ApplyOrderInfoEntity>>> getOrderInfo(@FieldMap Map<String, Object> params);
}
