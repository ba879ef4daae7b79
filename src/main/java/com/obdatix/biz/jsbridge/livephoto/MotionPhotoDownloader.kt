package com.obdatix.biz.jsbridge.livephoto

import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import retrofit2.HttpException
import retrofit2.Response

/**
 * Downloads a live photo's source file, blocking the calling thread.
 */
object MotionPhotoDownloader {
    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * Writes the body at [url] to [target]. A server's error answer throws [HttpException]; an unreachable or slow
     * host throws the connection's own exception.
     */
    @Throws(IOException::class)
    fun download(url: String, target: File) {
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body ?: throw IOException("no body from $url")
            if (!response.isSuccessful) {
                throw HttpException(Response.error<Any>(body, response))
            }
            body.byteStream().use { input -> target.outputStream().use { input.copyTo(it) } }
        }
    }
}
