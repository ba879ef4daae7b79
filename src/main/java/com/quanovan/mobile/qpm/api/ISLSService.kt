package com.quanovan.mobile.qpm.api

import com.obdatix.disciplehttp.response.BaseResponse
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The keys of the log service, handed out by the app's API server for a while.
 */
interface ISLSService {
    @FormUrlEncoded
    @POST("qpm/sls/access")
    fun getSLSAccess(@FieldMap params: HashMap<String, Any>): Observable<Response<BaseResponse<SLSAccess>>>
}

class SLSAccess(val accessKeyId: String, val accessKeySecret: String, val securityToken: String)
