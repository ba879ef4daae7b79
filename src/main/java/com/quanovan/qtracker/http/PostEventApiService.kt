package com.quanovan.qtracker.http

import com.obdatix.disciplehttp.response.BaseResponse
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The tracking point registry: event definitions by point id.
 */
interface PostEventApiService {
    /** JSON {point_id, content_format (the event as JSON), modified_by}. */
    @POST("track/point/upload")
    fun upload(@Body body: RequestBody): Observable<Response<BaseResponse<Any>>>

    /** The point id registered for a position id in dashed form ("ABCD-EFGH-IJKL"); no data when none. */
    @GET("track/point/id")
    fun getId(@Query("positionId") positionId: String): Observable<Response<BaseResponse<Long>>>
}
