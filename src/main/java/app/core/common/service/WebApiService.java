package app.core.common.service;

import com.obdatix.common.entity.WebEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The server's answers about web pages.
 */
public interface WebApiService {
    /**
     * Field url: the page; answers whether it shows the floating skip button, its picture and the
     * page it opens.
     */
    @FormUrlEncoded
    @POST("resourceCenter/userApp/web/skipButton")
    Observable<Response<BaseResponse<WebEntity>>> getWebSkipButton(@FieldMap Map<String, String> params);
}
