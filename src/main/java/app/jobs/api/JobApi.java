/*
 * Retrofit service interface for the job screens: job details and modules, member and apply
 * checks, applying and pre-applying, favorites, user protocols, insurance recommendations and a
 * bad-word check. Every method is a form-encoded POST with the same Multi-Domain-Name header. Each
 * returns a cold RxJava Observable of the full Retrofit Response around a BaseResponse, so the
 * request goes out on subscription and callers can read the HTTP status as well as the body.
 * Parameters are sent either as single @Field values or as @FieldMap entries, which each become a
 * form field.
 */
package app.jobs.api;

import com.obdatix.common.entity.ApplySuccessEntity;
import com.obdatix.common.entity.ApplyVerifyEntity;
import com.obdatix.common.entity.CashSubsidyInfoEntity;
import com.obdatix.common.entity.DelayJobListEntity;
import com.obdatix.common.entity.HintDefaultEntity;
import com.obdatix.common.entity.InsuranceData;
import com.obdatix.common.entity.JobDetail;
import com.obdatix.common.entity.JumpSuccessPage;
import com.obdatix.common.entity.ModuleData;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.homepage.amodularization.entity.HomePageModleEntry;
import com.obdatix.customer.jobs.job.entity.MemberChatEntity;
import com.obdatix.customer.jobs.job.entity.PerfectJobDetailResp;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;

import retrofit2.Response;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import java.util.List;
import java.util.Map;

/**
 * Paths that start with "/" resolve against the host root of the base URL and drop any path the
 * base URL carries, while paths without it resolve relative to the base URL. Both styles appear
 * below, so moving the base URL under a sub-path affects only the second kind.
 */
public interface JobApi {

    /**
     * 会员资格校验
     *
     * @param partJobId 兼职Id
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/user/im/partJob/chatnew")
    Observable<Response<BaseResponse<MemberChatEntity>>> checkMemberChat(@Field("partJobId") String partJobId);

    /**
     * 获取兼职详情信息
     *
     * @return 兼职详情内容
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("prometheus/job/detail/forMaJia")
    Observable<Response<BaseResponse<WorkDetailEntity>>> getWorkDetailInfo(@FieldMap Map<String, Object> params);


    /**
     * 获取报名结果跳转页面信息
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("/jobApplyCenter/applyUserApp/apply/result/jump")
    Observable<Response<BaseResponse<JumpSuccessPage>>> jumpSuccessPage(@FieldMap Map<String, Object> params);
    /**
     * 添加收藏
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("/evaluateCenter/partJobFavorite/add")
    Observable<Response<BaseResponse<String>>> favoriteAdd(@FieldMap Map<String, String> params);


    @Headers("Multi-Domain-Name:api")
    @POST("jobApplyCenter/applyUserApp/v2/jobApply/valid")
    @FormUrlEncoded
    Observable<Response<BaseResponse<ApplyVerifyEntity>>> applyVerify(@FieldMap Map<String, String> applyRequest);

    /**
     * 报名
     *
     * @return 报名内容
     */
    @Headers("Multi-Domain-Name:api")
    @POST("jobApplyCenter/applyUserApp/v3/jobApply")
    @FormUrlEncoded
    Observable<Response<BaseResponse<ApplySuccessEntity>>> apply(@FieldMap Map<String, String> applyRequest);


    /***
     * 提示内容
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("jobCenter/userApp/partJob/hint/hot")
    Observable<Response<BaseResponse<List<HintDefaultEntity>>>> requestHintHot(@FieldMap Map<String, String> params);


    /**
     * Posts a String map and parses the payload as a single CashSubsidyInfoEntity.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("activityCenter/mjb/allowance/info")
    Observable<Response<BaseResponse<CashSubsidyInfoEntity>>> getCashSubsidyInfo(@FieldMap Map<String, String> params);


    /***
     * 请求模块内容
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("/plate/general/module/collection")
    Observable<Response<BaseResponse<Map<String,List<ModuleData>>>>> getModuleInfo(@Field("param") String map);

    /**
     * 检测报名进度
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("/jobApplyCenter/applyUserApp/v3/preApply/status")
    Observable<Response<BaseResponse<Integer>>> checkDelayApplyStatus(@FieldMap Map<String, Object> params);


    /**
     * 请求模块数据
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("plate/general/module/list")
    Observable<Response<BaseResponse<List<HomePageModleEntry>>>> getModuleList(@Field("param") String map);

    /**
     * 请求详情数据
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("activityCenter/job/aggregation/detail")
    Observable<Response<BaseResponse<PerfectJobDetailResp>>> getPerfectJobDetail(@FieldMap Map<String, String> map);


    /**
     * 启动预报名
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("/jobApplyCenter/applyUserApp/v3/preApply/open")
    Observable<Response<BaseResponse<DelayJobListEntity>>> startDelayApply(@FieldMap Map<String, Object> params);

    /**
     * 获取整体性兼职数据
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("resourceCenter/userApp/resource/business/radar/guide")
    Observable<Response<BaseResponse<List<JumpEntity>>>> getPerfectList(@FieldMap Map<String, String> map);
    /**
     * 获取协议签署状态
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/userProtocol/match")
    Observable<Response<BaseResponse<SignInProtocolEntity>>> getUserAgreementInfo(@Field("businessType") String type, @Field("businessId") String id);

    /**
     * 签署协议
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/userProtocol/save")
    Observable<Response<BaseResponse<String>>> saveUserProtocol(@Field("protocolId") String protocolId);

    /**
     * 获取虚拟兼职与实体兼职的对应关系
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("prometheus/job/detail/forVirtual")
    Observable<Response<BaseResponse<JobDetail>>> getRealPartJobId(@FieldMap Map<String, String> params);

    /**
     * Sends the text as one form field and returns a list of strings. If text is null, Retrofit
     * leaves the field out of the body.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("misc/ng/badWord")
    Observable<Response<BaseResponse<List<String>>>> verifyBadWord(@Field("text") String text);



    /**
     * The raw BaseResponse type leaves any payload untyped. Object values in the map are written
     * as form fields through their string conversion.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("/userBenefitCenter/user/product-recommend/pass")
    Observable<Response<BaseResponse>> insuranceRecommendPass(@FieldMap Map<String, Object> params);

    /**
     * Uses the same leading-slash prefix as insuranceRecommendPass, so it resolves from the host
     * root, and parses the payload as InsuranceData.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("/userBenefitCenter/user/product-recommend/get")
    Observable<Response<BaseResponse<InsuranceData>>> getInsuranceInfo(@FieldMap Map<String, Object> params);

    /**
     * Pairs with favoriteAdd and takes the same String map shape, but its payload is typed as
     * Object rather than String.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("/evaluateCenter/partJobFavorite/delete")
    Observable<Response<BaseResponse<Object>>> favoriteDelete(@FieldMap Map<String, String> params);

}
