package app.core.login.api;

import com.obdatix.customer.login.entity.LoginEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The account server's login calls. Passwords travel as the MD5 of what the user typed.
 */
public interface LoginApi {
    /**
     * type: SMS_LOGIN for a login code, SMS_RESET_PWD for a password reset code.
     */
    String SMS_LOGIN = "1";
    String SMS_RESET_PWD = "2";
    String SMS_CHANGE_PHONE = "3";

    @FormUrlEncoded
    @POST("accountCenter/sms/send")
    Observable<Response<BaseResponse<Object>>> sendSms(@Field("mobile") String mobile, @Field("type") String type);

    @FormUrlEncoded
    @POST("accountCenter/login/sms")
    Observable<Response<BaseResponse<LoginEntity>>> loginBySms(@Field("mobile") String mobile, @Field("code") String code);

    @FormUrlEncoded
    @POST("accountCenter/login/password")
    Observable<Response<BaseResponse<LoginEntity>>> loginByPassword(@Field("mobile") String mobile, @Field("password") String md5Password);

    @FormUrlEncoded
    @POST("accountCenter/login/aliAuth")
    Observable<Response<BaseResponse<LoginEntity>>> loginByAliAuth(@Field("authId") String authId);

    /**
     * The logged-in user's password, checked against the old one.
     */
    @FormUrlEncoded
    @POST("accountCenter/password/change")
    Observable<Response<BaseResponse<Object>>> changePassword(@Field("oldPassword") String md5OldPassword, @Field("password") String md5Password);

    /**
     * Moves the logged-in user to a new phone, proved by a code sent to it.
     */
    @FormUrlEncoded
    @POST("accountCenter/user/mobile/change")
    Observable<Response<BaseResponse<Object>>> changeMobile(@Field("mobile") String mobile, @Field("code") String code);

    @FormUrlEncoded
    @POST("accountCenter/password/reset")
    Observable<Response<BaseResponse<Object>>> resetPassword(@Field("mobile") String mobile, @Field("code") String code, @Field("password") String md5Password);
}
