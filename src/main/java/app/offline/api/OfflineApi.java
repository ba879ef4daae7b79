package app.offline.api;

import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.offline.info.OfflineConfigResp;
import com.obdatix.offline.info.UploadImageResp;

import java.util.HashMap;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The offline web package service: the package config of this client and the package download.
 */
public interface OfflineApi {

    /**
     * Fields: userId (logged in only), configType 1, clientInfo (JSON array of {clientType, id?}).
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:offline")
    @POST("offline/config")
    Observable<Response<BaseResponse<OfflineConfigResp>>> getOffline(@FieldMap HashMap<String, Object> params);

    /**
     * Downloads a package zip from the address the config gives.
     */
    @Streaming
    @GET
    Call<ResponseBody> download(@Url String url);

    /**
     * Uploads a picture (part "file") into a bucket (part "bucket") at the upload address.
     */
    @Multipart
    @POST
    Observable<Response<BaseResponse<UploadImageResp>>> uploadImage(@Url String url, @Part MultipartBody.Part file, @Part MultipartBody.Part bucket);
}
