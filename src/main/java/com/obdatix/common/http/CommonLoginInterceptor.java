/*
 * Prepares outgoing requests by adding auth headers and a User-Agent, common app, device and login
 * fields with an MD5 sign, and, when enabled, gateway signature headers. intercept picks the path
 * by host and method. addSignedFormBody and addSignedQueryParams put the common fields in the form
 * body or the query, and buildExtraParamsBody turns an spm form field into a filled JSON object.
 * addApiGatewayHeaders signs through ApiSigner and stores its intermediate data in the
 * KEY_MIDDLE_DATA header, which ApiGatewayInterceptor strips and uses for failure reports.
 * intercept refreshes isPrivacyAgreed before any of these run, and buildExtraParamsBody reads it.
 */
package com.obdatix.common.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import app.constants.AppConstants;
import base.core.common.sign.ApiSigner;
import app.device.ApiHosts;
import app.device.AppDeviceUtil;
import app.device.LoginUtil;
import app.device.StringUtils;
import base.core.common.util.agent.UserAgentHolder;
import base.core.common.util.log.AppLogger;
import app.offline.web.OfflineWebManager;
import base.core.common.util.report.ReportConstants;
import base.core.http.crypto.CryptoManager;
import app.config.ConfigManager;
import app.lib.tracker.DebugConfigHolder;

import com.alibaba.fastjson.JSON;
import com.obdatix.common.R;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 发出网络请求前的拦截处理(如添签名加公共字段)
 *
 */
public class CommonLoginInterceptor implements Interceptor {
    /**
     * Used for preferences, login state, device ids and string resources; the non-base-host sign
     * string reads a resource through it.
     */
    public Context context;
    public static final String GET_METHOD = "GET";
    public static final String POST_METHOD = "POST";
    public static final String PUT_METHOD = "PUT";
    public static final String DELETE_METHOD = "DELETE";
    public static final String PATCH_METHOD = "PATCH";
    public static final String MULTIPART_TYPE = "multipart";
    public static final String OCTET_STREAM_TYPE = "application/octet-stream";
    public static String DEFAULT_VERSION_TAG = AppConstants.VERSION_TAG;

    public CommonLoginInterceptor(Context context) {
        this.context = context;
    }

    /**
     * Privacy consent as read at the start of the latest intercept call; buildExtraParamsBody adds
     * session, oaid and zxid values only when it is true.
     */
    public boolean isPrivacyAgreed;

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        // Read before any signing step so that buildExtraParamsBody sees consent as of this
        // request.
        isPrivacyAgreed = SPUtil.getPrivacy(context);
        Request request = chain.request();
        String method = request.method();
        Response response;
        Request signRequest;
        // Base-host requests get auth headers only. On other hosts, GET requests get signed params
        // in the query and form bodies get them in the body. Other bodies go through
        // addSignedQueryParams, which also moves empty non-multipart POSTs into a form body. Unknown
        // methods are sent unchanged.
        if (isCurrentHostRequest(request)) {
            signRequest = addAuthHeaders(request);
        } else if (GET_METHOD.equals(method)) {
            signRequest = addSignedQueryParams(addAuthHeaders(request));
        } else if (POST_METHOD.equals(method) || PUT_METHOD.equals(method) || DELETE_METHOD.equals(method) || PATCH_METHOD.equals(method)) {
            if (request.body() instanceof FormBody) {
                signRequest = addSignedFormBody(addAuthHeaders(request));
            } else {
                signRequest = addSignedQueryParams(addAuthHeaders(request));
            }
        } else {
            signRequest = request;
        }
        // Robot-send URLs bypass everything below. They are rebuilt from the original request, so
        // the headers and params put into signRequest above are not sent for them.
        if (request != null && request.url() != null && request.url().url() != null &&
                request.url().url().toString() != null && request.url().url().toString().startsWith("https://oapi.dingtalk.com/robot/send")) {
            HttpUrl.Builder httpBuilder = request.url().newBuilder();
            Long timestamp = System.currentTimeMillis();
            // The string to sign is the millisecond timestamp, a newline, then the robot secret,
            // which is also the HMAC-SHA256 key.
            String stringToSign = timestamp + "\n" + "SEC_DINGTALK_ROBOT_SECRET_PLACEHOLDER";
            try{
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec("SEC_DINGTALK_ROBOT_SECRET_PLACEHOLDER".getBytes("UTF-8"), "HmacSHA256"));
                byte[] signData = mac.doFinal(stringToSign.getBytes("UTF-8"));
                // The HMAC bytes are Base64-encoded and then URL-encoded to form the sign value.
                String sign = URLEncoder.encode(new String(org.apache.commons.codec.binary.Base64.encodeBase64(signData)),"UTF-8");

                if (!TextUtils.isEmpty(sign)) {
                    httpBuilder.addQueryParameter("timestamp", String.valueOf(timestamp));
                    httpBuilder.addQueryParameter("sign", sign);
                }
            } catch (Exception e) {
                // If signing throws, the request still goes out, without timestamp or sign
                // parameters.
                e.printStackTrace();
            }
            response = chain.proceed(request.newBuilder().url(httpBuilder.build()).build());
            return response;
        }

        // Read on each request, so a config change applies from the next call.
        boolean apiGatewayEnabled = ConfigManager.signEnabled;
        // Gateway headers are added only when signing is enabled in config, on API 21+, and when
        // the original request has a body. The media type is taken from the body that is sent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && apiGatewayEnabled
                && signRequest != null && request != null && request.body() != null) {
            // The body of signRequest comes first because addSignedFormBody may have replaced the
            // original body; the original content type is the fallback.
            MediaType mediaType = signRequest.body() != null ? signRequest.body().contentType() : request.body().contentType();
            signRequest = addApiGatewayHeaders(signRequest, mediaType);
        }
        response = chain.proceed(signRequest);
        return response;
    }

    /**
     * header() replaces any existing Authorization and version header. User-Agent is removed first
     * so that exactly one value, from getUserAgent, is sent.
     */
    private Request addAuthHeaders(Request request) {
        return request.newBuilder()
                .header("Authorization", "Bearer " + DBUtil.getJwt(context))
                .header("X-QTS-ANDROID-VERSION", AppConstants.VERSION_NAME)
                .removeHeader("User-Agent")
                .addHeader("User-Agent", getUserAgent())
                .build();
    }


    /**
     * Rebuilds a form body from the original fields plus the common fields and sign. When the
     * request has no FormBody, as with an empty POST sent here from addSignedQueryParams, the loop
     * is skipped and the body becomes a form of only common fields.
     */
    private Request addSignedFormBody(Request request) {
        FormBody.Builder newBuilder = new FormBody.Builder();
        if (request.body() instanceof FormBody) {
            FormBody oldFormBody = ((FormBody) request.body());
            int size = oldFormBody.size();
            for (int i = 0; i < size; i++) {
                // Encoded names and values are copied with addEncoded so they are not encoded a
                // second time.
                String name = oldFormBody.encodedName(i);
                String value = oldFormBody.encodedValue(i);
                /*
                公共扩展字段
                * */
                if ("spm".equals(name)) {
                    // When crypto is needed, the field is renamed pm and buildExtraParamsBody
                    // returns plain JSON; otherwise it keeps the name spm and gets URL-safe Base64
                    // JSON.
                    boolean needCrypto = CryptoManager.getInstance().needCrypto();
                    if (needCrypto) {
                        name = "pm";
                    }
                    // The decoded value is taken here because it is parsed as JSON, unlike the
                    // encoded copies used for the other fields.
                    String body = oldFormBody.value(i);
                    String extraParamsBody = buildExtraParamsBody(request, body, !needCrypto);
                    // An empty result keeps the original encoded spm value, and the loop goes on
                    // as for a normal field.
                    if (TextUtils.isEmpty(extraParamsBody)) {
                        newBuilder.addEncoded(name, value);
                    } else {
                        // Once spm is replaced, the method returns at once with v=3.1 added to the
                        // query. Fields after spm are not copied, and no common fields, timestamp
                        // or sign are added to the form, since those travel inside the JSON.
                        newBuilder.addEncoded(name, extraParamsBody);
                        request = request.newBuilder().method(request.method(), newBuilder.build()).build();

                        HttpUrl.Builder httpBuilder = request.url().newBuilder();
                        httpBuilder.addQueryParameter("v", "3.1");
                        request = request.newBuilder().url(httpBuilder.build()).build();
                        return request;
                    }
                }else{
                    newBuilder.addEncoded(name, value);
                }
            }
        }


        // From here the common fields are appended after the copied ones; none replaces an
        // existing field of the same name.
        newBuilder.addEncoded("appKey", ReportConstants.APP_KEY);
        int cityId = DBUtil.getCityId(context);
        // A city id of 0 means none is set, so townId is left out.
        if (cityId != 0) {
            newBuilder.addEncoded("townId", String.valueOf(cityId));
        }
        newBuilder.addEncoded("version", AppConstants.VERSION_NAME);
        newBuilder.addEncoded("versionCode", AppConstants.VERSION_CODE + "");
        newBuilder.addEncoded("channel", ApiHosts.CHANNEL);
        newBuilder.addEncoded("downloadSource", ApiHosts.CHANNEL);
        /**
         * token 登录时使用先了login,未登录状态下不需要token
         * */
        if (!LoginUtil.isLogout(context)) {
            newBuilder.addEncoded("token", DBUtil.getToken(context));
        }
        Long timestamp = System.currentTimeMillis();
        newBuilder.addEncoded("timestamp", String.valueOf(timestamp));

        String signStr = "";
        // The sign string depends on the host. If the configured ApiHost string contains the
        // request host, it is appKey + timestamp + versionName; otherwise it is appKey + the
        // valicode_md5 string resource + timestamp. For example, appKey "k", timestamp 1000 and
        // version "2.0" give "k10002.0", which is then MD5-hashed.
        String realHost = ConfigManager.getValue("ApiHost", ApiHosts.DEFAULT_API_HOST);
        if (realHost.contains(request.url().host())) {
            signStr = ReportConstants.APP_KEY + timestamp + AppConstants.VERSION_NAME;
        } else {
            signStr = ReportConstants.APP_KEY + context.getString(R.string.valicode_md5) + timestamp;
        }
        String sign = StringUtils.stringToMD5(signStr);
        // When stringToMD5 returns null, the sign field is left out.
        if (sign != null) {
            newBuilder.addEncoded("sign", sign);
        }
        //deviceId
        newBuilder.addEncoded("deviceId", AppDeviceUtil.getPrePrivacyAgreeDeviceId(context));
        newBuilder.addEncoded("model", DBUtil.getSystemModel());
        newBuilder.addEncoded("brand", DBUtil.getSystemBrand());
        newBuilder.addEncoded("product", DBUtil.getSystemProduct());

        // webVersion is sent only when an offline web version is known.
        String webVersion = OfflineWebManager.getMainOffVersion();
        if(!TextUtils.isEmpty(webVersion)){
            newBuilder.addEncoded("webVersion", webVersion);
        }
        // The request keeps its method; only the body is replaced.
        return request.newBuilder().method(request.method(), newBuilder.build()).build();

    }

    /**
     * Empty non-multipart POSTs go to addSignedFormBody. Other POSTs and all other methods get the
     * common fields as query params.
     */
    private Request addSignedQueryParams(Request request) {
        if (POST_METHOD.equals(request.method()) && !(request.body() instanceof MultipartBody) && isEmptyBody(request.body())) {
            return addSignedFormBody(request);
        }
        // addQueryParameter appends, so a name already in the query, such as version, then appears
        // twice.
        HttpUrl.Builder httpBuilder = request.url().newBuilder();
        httpBuilder.addQueryParameter("appKey", ReportConstants.APP_KEY);
        int cityId = DBUtil.getCityId(context);
        // As in the form path, a city id of 0 leaves townId out.
        if (cityId != 0) {
            httpBuilder.addQueryParameter("townId", String.valueOf(cityId));
        }
        httpBuilder.addQueryParameter("version", AppConstants.VERSION_NAME);
        httpBuilder.addQueryParameter("versionCode", AppConstants.VERSION_CODE + "");

        String webVersion = OfflineWebManager.getMainOffVersion();
        if(!TextUtils.isEmpty(webVersion)){
            httpBuilder.addQueryParameter("webVersion", webVersion);
        }

        httpBuilder.addQueryParameter("channel", ApiHosts.CHANNEL);
        httpBuilder.addQueryParameter("downloadSource", ApiHosts.CHANNEL);
        /**
         * token 登录时使用先了login,未登录状态下不需要token
         * */
        if (!LoginUtil.isLogout(context)) {
            httpBuilder.addQueryParameter("token", DBUtil.getToken(context));
        }
        Long timestamp = System.currentTimeMillis();
        httpBuilder.addQueryParameter("timestamp", String.valueOf(timestamp));
        String signStr = "";
        String realHost = ConfigManager.getValue("ApiHost", ApiHosts.DEFAULT_API_HOST);
        // The same two sign strings as in addSignedFormBody, chosen by whether the configured
        // ApiHost contains this host.
        if (realHost.contains(request.url().host())) {
            signStr = ReportConstants.APP_KEY + timestamp + AppConstants.VERSION_NAME;
        } else {
            signStr = ReportConstants.APP_KEY + context.getString(R.string.valicode_md5) + timestamp;
        }
        String sign = StringUtils.stringToMD5(signStr);
        httpBuilder.addQueryParameter("sign", sign);
        httpBuilder.addQueryParameter("deviceId", AppDeviceUtil.getPrePrivacyAgreeDeviceId(context));
        httpBuilder.addQueryParameter("model", DBUtil.getSystemModel());
        httpBuilder.addQueryParameter("brand", DBUtil.getSystemBrand());
        httpBuilder.addQueryParameter("product", DBUtil.getSystemProduct());
        // Only the URL changes; method and body are kept, including multipart and non-empty
        // bodies.
        return request.newBuilder().url(httpBuilder.build()).build();
    }

    /**
     * Computes the gateway signature headers. The signed input is the method, the encoded path,
     * five headers (the four x-ca values plus content-type), and either the GET query params or
     * the decoded form fields. Other bodies contribute no fields.
     */
    private Request addApiGatewayHeaders(Request request, MediaType mediaType) {
        String timeStamp = String.valueOf(System.currentTimeMillis());
        HttpUrl url = request.url();
        Map<String, String> querysMap = new HashMap<>();
        Map<String, String> bodyMap = new HashMap<>();
        String method = request.method();
        // The query and form maps keep one value per name; for a repeated name the last value
        // wins.
        if (GET_METHOD.equals(method) && url != null) {
            int size = url.querySize();
            for (int i = 0; i < size; i++) {
                querysMap.put(url.queryParameterName(i), url.queryParameterValue(i));

            }


        } else if (POST_METHOD.equals(method) || PUT_METHOD.equals(method) || DELETE_METHOD.equals(method) || PATCH_METHOD.equals(method)) {
            if (request.body() instanceof FormBody) {
                FormBody formBody = (FormBody) request.body();
                int size = formBody.size();
                for (int i = 0; i < size; i++) {
                    bodyMap.put(formBody.name(i), formBody.value(i));
                }
            }
        }

        // x-ca-signature-headers names four headers, while content-type is also signed through the
        // headers map.
        StringBuffer signHeaderPrefixListBuf = new StringBuffer();
        signHeaderPrefixListBuf.append("x-ca-appkey").append(";").append("x-ca-timestamp")
                .append(";").append("x-ca-deviceid").append(";").append("x-ca-version");
        Request.Builder builder = request.newBuilder();
        builder.header("x-ca-appkey", ReportConstants.APP_KEY)
                .header("x-ca-timestamp", timeStamp)
                .header("x-ca-deviceid", AppDeviceUtil.getPrePrivacyAgreeDeviceId(context))
                .header("x-ca-version", AppConstants.VERSION_NAME)
                .header("x-ca-signature-headers", signHeaderPrefixListBuf.toString());
        Map<String, String> headers = new HashMap<>();
        headers.put("x-ca-appkey", ReportConstants.APP_KEY);
        headers.put("x-ca-timestamp", timeStamp);
        headers.put("x-ca-deviceid", AppDeviceUtil.getPrePrivacyAgreeDeviceId(context));
        headers.put("x-ca-version", AppConstants.VERSION_NAME);
        // With no media type, form-urlencoded is both signed and set on the request, so the signed
        // value and the sent header match.
        if (mediaType != null) {
            headers.put("content-type", mediaType.toString());
        } else {
            headers.put("content-type", "application/x-www-form-urlencoded");
            builder.header("content-type", "application/x-www-form-urlencoded");
        }

        // Both branches produce the map's keys in HashMap order; the stream branch is used only on
        // API 24 and above.
        List<String> signHeaderPrefixList = new ArrayList<>();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                signHeaderPrefixList = headers.entrySet().stream().map(new Function<Map.Entry<String, String>, String>() {
                    @Override
                    public String apply(Map.Entry<String, String> entry) {
                        return entry.getKey();
                    }
                }).collect(Collectors.toList());
            } else {
                Set<String> keySet = headers.keySet();
                for (String key : keySet) {
                    signHeaderPrefixList.add(key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The result is read at index 1 as the signature header value, and at index 0, which is
        // combined with it into the middle data.
        String[] strings = ApiSigner.sign(ApiHosts.API_GATEWAY_SECRET,
                request.method(),
                url != null ? url.encodedPath() : "",
                headers,
                querysMap,
                bodyMap,
                signHeaderPrefixList);
        String signHeaders = "";
        StringBuilder b = new StringBuilder();
        b.append("API_GATEWAY_SECRET : ").append(ApiHosts.API_GATEWAY_SECRET)
                .append("\nmethod : ").append(request.method())
                .append("\npath").append(url != null ? url.encodedPath() : "")
                .append("\nheadersMap : ").append(JSON.toJSONString(headers))
                .append("\nquerysMap : ").append(JSON.toJSONString(querysMap))
                .append("\nbodyMap : ").append(JSON.toJSONString(bodyMap))
                .append("\nsignHeaderPrefixList : ").append(JSON.toJSONString(signHeaderPrefixList))
                .append("\n").toString();

        if (!TextUtils.isEmpty(strings[1])) {
            signHeaders = strings[1];
        }

        if (!TextUtils.isEmpty(strings[0])) {
            // OkHttp rejects newlines in header values, so they become "&n". If addHeader still
            // rejects the value, it is URL-encoded and added again.
            String middleData = strings[0] + "\n" + "sign=" + strings[1];
            try {
                builder.addHeader(ApiGatewayInterceptor.MIDDLE_DATA_KEY, middleData.replace("\n", "&n"));
            } catch (Exception e) {
                builder.addHeader(ApiGatewayInterceptor.MIDDLE_DATA_KEY, URLEncoder.encode(middleData).replace("\n", "&n"));
            }
        }
        AppLogger.ui(signHeaders + "\n");

        // x-ca-signature is sent only when the signer produced a value.
        if (!TextUtils.isEmpty(signHeaders)) {
            builder.addHeader("x-ca-signature", signHeaders);
        }
        return builder.build();
    }

    //UA字符串数据支持 byte[31-127 ] characters
    public static String getUserAgent() {
        if (TextUtils.isEmpty(UserAgentHolder.userAgent)) {
            StringBuffer buffer = new StringBuffer();
            String oldUA = System.getProperty("http.agent");
            for (int i = 0, length = oldUA.length(); i < length; i++) {
                char c = oldUA.charAt(i);
                if (c > 31 && c < 127) {
                    buffer.append(c);
                } else {
                    buffer.append(String.format("\\u%04x", (int) c));
                }
            }
            return buffer.toString();
        } else {
            return UserAgentHolder.userAgent;
        }
    }

    /**
     * Null or a length of 0 counts as empty. An unknown length (-1) or a failing contentLength
     * does not, so such POSTs keep their body and get query params.
     */
    private static boolean isEmptyBody(RequestBody body) {
        try {
            return body == null || body.contentLength() == 0;
        } catch (IOException e) {
            return false;
        }
    }

    private boolean isCurrentHostRequest(Request request) {
        try {
            HttpUrl url = request.url();
            String host = url.scheme() + "://" + url.host();
            if (ApiHosts.BASE_URL.startsWith(host)) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Parses the spm JSON into ExtraCommonParamEntity, overwrites its device, app, sign and
     * location fields, and serializes it again, so client values under those names are replaced.
     */
    private String buildExtraParamsBody(Request request, String bodyJsonStr, boolean base64Body) {
        ExtraCommonParamEntity body = JSON.parseObject(bodyJsonStr, ExtraCommonParamEntity.class);

        // The device id is prefixed with DEVICE_ID_PREFIX and a dash.
        body.deviceId = AppConstants.DEVICE_ID_PREFIX + "-" + AppDeviceUtil.getPrePrivacyAgreeDeviceId(context);
        body.brand = DBUtil.getSystemBrand();
        body.product = DBUtil.getSystemProduct();
        body.model = DBUtil.getSystemModel();

        // Session, oaid and zxid values are added only after privacy consent, as read by
        // intercept.
        if (isPrivacyAgreed) {
            body.sessionId = DebugConfigHolder.getInstance().getSessionId(context);
            body.oaid = AppDeviceUtil.getDeviceOaid(context);
            body.zxid = AppDeviceUtil.getCurrentZXId(context);
            body.last_zxid = AppDeviceUtil.getLastZXId(context);
        }

        body.appkey = ReportConstants.APP_KEY;
        body.version = AppConstants.VERSION_NAME;
        body.versionCode = String.valueOf(AppConstants.VERSION_CODE);
        body.channel = ApiHosts.CHANNEL;
        body.downloadSource = ApiHosts.CHANNEL;
        Long timestamp = System.currentTimeMillis();
        body.timestamp = String.valueOf(timestamp);

        String signStr = "";
        String realHost = ConfigManager.getValue("ApiHost", ApiHosts.DEFAULT_API_HOST);
        if (realHost.contains(request.url().host())) {
            signStr = ReportConstants.APP_KEY + timestamp + AppConstants.VERSION_NAME;
        } else {
            signStr = ReportConstants.APP_KEY + context.getString(R.string.valicode_md5) + timestamp;
        }
        String sign = StringUtils.stringToMD5(signStr);
        if (sign != null) {
            body.sign = sign;
        }
        body.address = SPUtil.getLocationAddress(context);
        // townId here is the saved location city id, not the DBUtil.getCityId value used by the
        // other two paths.
        body.townId = String.valueOf(SPUtil.getLocationCityId(context));

        /*添加的公共字段*/
        body.ipTownId = ExtraCommonParamEntity.sIpTownId;
        // These region values come from static fields of ExtraCommonParamEntity, so they reflect
        // whatever was last stored there.
        body.userIpTownType = ExtraCommonParamEntity.sUserIpTownType;
        body.selectTownId = ExtraCommonParamEntity.sSelectTownId;
        body.commonInfo = ExtraCommonParamEntity.getCommonInfoParams();
        body.webVersion = OfflineWebManager.getMainOffVersion();

        String json = JSON.toJSONString(body);
        // Plain JSON is returned in the pm case, when crypto is needed.
        if(!base64Body){
            return json;
        }

        if (!TextUtils.isEmpty(json)) {
            try {
                // URL-safe, unpadded, unwrapped Base64 keeps the value free of +, /, = and line
                // breaks; for example, "{}" encodes to "e30".
                return Base64.encodeToString(json.getBytes("utf-8"), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // An empty string makes addSignedFormBody keep the original spm value.
        return "";
    }
}
