/*
 * Retrofit POST calls that send a multipart body to the upload center's image or video endpoint;
 * each result wraps the BaseResponse in the HTTP Response.
 */
package app.bridge;

import com.obdatix.biz.jsbridge.bean.PhotoV2Bean;
import com.obdatix.biz.jsbridge.bean.UploadAudioResp;
import com.obdatix.disciplehttp.entity.TimeoutConfig;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Tag;

/**
 * Uploads of pictures and videos a page picked, as multipart forms.
 */
public interface UploadService {
    @POST("uploadCenter/image/upload")
    Observable<Response<BaseResponse<PhotoV2Bean>>> requestUploadHealthImage(@Body MultipartBody body, @Tag TimeoutConfig config);

    @POST("uploadCenter/video/upload")
    Observable<Response<BaseResponse<UploadAudioResp>>> requestUploadAudio(@Body MultipartBody body, @Tag TimeoutConfig config);
}
