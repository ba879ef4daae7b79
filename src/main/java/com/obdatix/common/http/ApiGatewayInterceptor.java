/*
 * Checks API responses for a gateway signature failure and reports it. intercept first removes the
 * KEY_MIDDLE_DATA header that CommonLoginInterceptor's addApiGatewayHeaders puts on the request,
 * keeping its value, and then sends the request. Responses for track, behaviorTracking and pulsar
 * paths are returned untouched. All others have their URL and body logged and the body parsed as
 * JSON. When the body has code 400 and msg "Invalid Signature", reportSignFailure posts a report
 * that includes the saved middle data on the io scheduler, without waiting for it.
 */
package com.obdatix.common.http;

import android.content.Context;

import app.constants.AppConstants;
import com.obdatix.common.api.MiniAppApi;
import app.device.ApiHosts;
import base.core.common.util.report.ReportConstants;
import com.obdatix.http.ApiServiceFactory;
import base.core.netlog.NetLogger;
import app.config.ConfigManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.IOUtils;
import com.obdatix.common.entity.DingRobot;
import com.obdatix.common.util.DBUtil;
import com.obdatix.disciplehttp.exception.BadNetException;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class ApiGatewayInterceptor implements Interceptor {
    public static final String TAG = "ApiGatewayInterceptor";
    public static final String TRACK_PATH = "track";
    public static final String BEHAVIOR_TRACKING_PATH = "behaviorTracking";
    public static final String PULSAR_PATH = "pulsar";
    public Context context;

    public ApiGatewayInterceptor(Context context) {
        this.context = context;
    }

    public static final int TIMEOUT_MS = 4 * 1000;
    /**
     * Header name shared with CommonLoginInterceptor, which writes it; this interceptor reads it
     * and strips it before the request goes out.
     */
    public static String MIDDLE_DATA_KEY = "KEY_MIDDLE_DATA";

    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            Request originRequest = chain.request();
            String middleData = originRequest.header(MIDDLE_DATA_KEY);
            // The header is removed so the server never receives it; its value survives only in
            // middleData, for a possible report.
            Request request = originRequest.newBuilder().removeHeader(MIDDLE_DATA_KEY).build();
            // Anything that throws from here on, including an IOException from proceed, ends in
            // the BadNetException below unless the inner catch takes it.
            Response response = chain.proceed(request);
                // Requests with no path segments are passed through without logging or parsing.
                if (request.url().pathSegments() == null || request.url().pathSegments().size() <= 0) {
                    return response;
                }
                if (TRACK_PATH.equals(request.url().pathSegments().get(0)) || BEHAVIOR_TRACKING_PATH.equals(request.url().pathSegments().get(0))
                        || PULSAR_PATH.equals(request.url().pathSegments().get(0))) {
                    return response;
                }
                NetLogger.logUrl(request.url().url().getPath());
                try {
                    if (response.body() != null) {
                        final ResponseBody responseBody = response.body();
                        long contentLength = responseBody.contentLength();
                        final BufferedSource source = responseBody.source();
                        // Requesting Long.MAX_VALUE bytes makes the source load the whole body
                        // into its buffer.
                        source.request(Long.MAX_VALUE); // Buffer the entire body.
                        Buffer buffer = source.buffer();
                        // UTF-8 is the default; a charset given in the Content-Type overrides it.
                        Charset charset = IOUtils.UTF8;
                        MediaType contentType = responseBody.contentType();
                        if (contentType != null) {
                            charset = contentType.charset(IOUtils.UTF8);
                        }
                        // contentLength is -1 when unknown, so such bodies are still read; only a
                        // declared length of 0 is skipped.
                        if (contentLength != 0 && charset != null) {
                            // Reading from a clone leaves the original buffer full, so the caller
                            // can still consume the body.
                            String jsonBody = buffer.clone().readString(charset);
                            NetLogger.logResponse(jsonBody);
                            JSONObject jsonObject = JSON.parseObject(jsonBody);
                            // If code is missing, unboxing getInteger throws, and the inner catch
                            // lets the response through unchanged.
                            if (jsonObject != null && 400 == jsonObject.getInteger("code") && "Invalid Signature".equals(jsonObject.getString("msg"))) {
                                if (request.url() != null && request.url().url() != null) {
                                    NetLogger.logUrl(request.url().url().toString());
                                    if (context != null) {
                                        reportSignFailure(request.url().url().toString(), middleData);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {

                }
            // Errors in logging or parsing are swallowed above and never replace the response.
            return response;

        } catch (Exception e) {
            // Any other failure is rethrown as BadNetException with code 10000 and the exception
            // text and message.
            e.printStackTrace();
            throw new BadNetException(10000, e.toString() + "\n" + e.getMessage());
        }
    }

    /**
     * Builds a text of the URL followed by config, build and device values joined by "-", with
     * middleData appended straight after the SDK version, and posts it through
     * MiniAppApi.apiSignFailed.
     */
    private void reportSignFailure(String url, String middleData) {
        StringBuffer buffer = new StringBuffer("验签失败了-\n").append(url)
                .append("\n").append(ConfigManager.getKey()).append("-").append(ApiHosts.API_GATEWAY_SECRET)
                .append("-").append(ReportConstants.APP_KEY)
                .append("-").append(AppConstants.VERSION_NAME)
                .append("-").append(DBUtil.getSystemModel())
                .append("-").append(DBUtil.getSystemBrand())
                .append("-").append(DBUtil.getSystemProduct())
                .append("-").append(DBUtil.getSystemVersion())
                .append("-").append(DBUtil.getSdkVersion())
                .append(middleData);
        DingRobot dingTalkRobotMsgBean = new DingRobot(buffer.toString());
        // Subscribed on the io scheduler with no handle kept; the result is ignored and errors are
        // only printed.
        ApiServiceFactory.create(MiniAppApi.class).apiSignFailed(dingTalkRobotMsgBean)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<retrofit2.Response<BaseResponse<String>>>() {
                    @Override
                    public void accept(retrofit2.Response<BaseResponse<String>> baseResponseHttpResponse) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }
}
