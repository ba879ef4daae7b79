package shared.app.module.me.api;

import com.obdatix.customer.me.amodularization.entity.MePageModuleEntity;
import com.obdatix.customer.me.entity.UserEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The logged-in user's profile and the modules of the me page.
 */
public interface UserApi {
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/userApp/user/info")
    Observable<Response<BaseResponse<UserEntity>>> getUserInfo(@FieldMap Map<String, Object> params);

    /**
     * The me page's modules from the general module API, with the same "param" as the home page.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("plate/general/module/list")
    Observable<Response<BaseResponse<List<MePageModuleEntity>>>> getMeModules(@Field("param") String param);
}
