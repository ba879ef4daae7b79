package com.quanovan.mobile.qpm.bean

/**
 * One call to the app's API host, as HttpErrorInterceptor reports it.
 * @param duration milliseconds from sending to the response
 */
class HttpBean(
    val res: HttpRes,
    val req: HttpReq,
    val netType: String,
    val duration: Long,
    val url: String
)

class HttpReq(
    val url: String,
    val param: String?,
    val headers: String,
    val method: String
)

class HttpRes(
    val code: Long,
    val body: String,
    val message: String,
    val requestId: String?
)
