/*
 * An OkHttp interceptor that lets each call run through the rest of the chain first and then
 * reports it. Only calls to the configured API host or the test host are reported, and calls whose
 * first path segment is "pulsar" are skipped. For the rest it builds HttpReq and HttpRes records
 * and passes them, with the elapsed time, to QPM.getHTTPProbe(). Any exception while recording is
 * swallowed, so the response from proceed is returned unchanged either way.
 */
package com.quanovan.mobile.qpm.probe.http

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.SystemClock

import com.quanovan.mobile.qpm.QPM
import com.quanovan.mobile.qpm.bean.HttpBean
import com.quanovan.mobile.qpm.bean.HttpReq
import com.quanovan.mobile.qpm.bean.HttpRes

import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.Response

import okio.Buffer

class HttpErrorInterceptor constructor(private val context: Context) : Interceptor {

    private val METHOD_GET = "GET"
    private val METHOD_POST = "POST"
    /**
     * Parsed once per interceptor instance, and only the host part of the resolved URL is kept for
     * comparison with request hosts.
     */
    private val HOST = java.net.URI(app.device.ApiHosts.host("https://api.service.example/")).host
    private val TEST_HOST = "test-api.service.example"

    /**
     * Returns "wifi", "mobile", "vpn" or "unknown"; "unknown" covers no active network, an
     * unmatched transport type, or any exception thrown while querying.
     */
    @SuppressLint("MissingPermission")
    private fun getNetStateType(context: Context): String {
        var netType = "unknown"
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val activeNetwork = connectivityManager.activeNetwork
                val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                if (capabilities != null) {
                    // The first matching transport wins in this order, so a VPN running over Wi-Fi
                    // reports "wifi".
                    when {
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                            netType = "wifi"
                        }
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                            netType = "mobile"
                        }
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> {
                            netType = "vpn"
                        }
                    }

                }
            } else {
                // Before API 23 the legacy NetworkInfo is used, and only a connected network of a
                // matching type changes the result.
                val networkInfo = connectivityManager.activeNetworkInfo
                if (networkInfo != null && networkInfo.isConnected && networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                    netType = "wifi"
                } else if (networkInfo != null && networkInfo.isConnected && networkInfo.type == ConnectivityManager.TYPE_MOBILE) {
                    netType = "mobile"
                } else if (networkInfo != null && networkInfo.isConnected && networkInfo.type == ConnectivityManager.TYPE_VPN) {
                    netType = "vpn"
                }
            }
        } catch (e: Exception) {
        }
        return netType
    }

    /**
     * Serializes the body into an in-memory okio Buffer and decodes it as UTF-8; it is only called
     * for bodies reported under 1000 bytes.
     */
    private fun getParamContent(body: RequestBody): String {
        val netWorkInterceptorBuffer = Buffer()
        body.writeTo(netWorkInterceptorBuffer)
        return netWorkInterceptorBuffer.readUtf8()
    }

    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()
        // uptimeMillis is monotonic, so wall-clock changes don't skew the duration; for example, a
        // start of 5000 and a finish of 5230 gives 230 ms, covering the whole downstream chain.
        val startTime = SystemClock.uptimeMillis()
        // This call sits outside the try, so network failures still propagate to the caller
        // instead of being swallowed.
        val response = chain.proceed(request)
        try {
            if (HOST == request.url.host || TEST_HOST == request.url.host) {
                if ("pulsar" != request.url.pathSegments[0]) {
                    val paramContent = when {
                        METHOD_GET == request.method -> {
                            request.url.query
                        }
                        // Methods other than GET and POST, such as PUT, get an empty parameter
                        // string.
                        METHOD_POST == request.method && request.body != null -> {
                            if (request.body != null && request.body!!.contentLength() == 0L) {
                                ""
                            } else if ((request.body?.contentLength() ?: 0) < 1000) {
                                getParamContent(request.body!!)
                            } else {
                                ""
                            }
                        }
                        else -> {
                            ""
                        }
                    }


                    val responseBodyString = ""

                    if (request.body != null) {

                    }
                    val headers = request.headers
                    val req = HttpReq(
                            request.url.toString(),
                            paramContent,
                            headers.toString(),
                            request.method)
                    // Headers.get returns null when the response carries no x-request-id header.
                    val res = HttpRes(
                            response.code.toLong(),
                            responseBodyString,
                            response.message,
                            response.headers.get("x-request-id"))


                    // The network type is only looked up for non-2xx responses; successful ones
                    // are tagged "unknown".
                    if (response.isSuccessful) {
                        QPM.getHTTPProbe().probe(HttpBean(res, req, "unknown", SystemClock.uptimeMillis() - startTime, request.url.toString()))
                    } else {
                        val netType = getNetStateType(context)
                        QPM.getHTTPProbe().probe(HttpBean(res, req, netType, SystemClock.uptimeMillis() - startTime, request.url.toString()))

                    }
                }
            }
        } catch (e: Exception) {
        }
        return response
    }
}
