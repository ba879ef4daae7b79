/*
 * Checks whether an offline web view shows a blank page by drawing the upper half of the view into
 * a bitmap and counting exact white and gray pixel values across five horizontal bands. run() does
 * quick checks on the calling thread and hands the scan to the offline manager's executor or a new
 * thread. The scan has the main looper draw the view and waits for it to finish. A blank result
 * can reload an offline page and uploads a compressed snapshot, whose outcome is then reported
 * with page details. stop() sets a volatile flag that makes a running scan return without calling
 * onFinished; several early exits also skip the callback.
 */
package com.obdatix.offline.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.Toast
import app.device.ApiHosts
import app.offline.OfflineManager
import app.offline.log.AdLogger
import app.offline.util.OfflinePackageUtil
import app.offline.api.OfflineApi
import com.obdatix.http.ApiServiceFactory
import com.obdatix.disciplehttp.response.BaseResponse
import com.obdatix.offline.info.ReportLog
import com.obdatix.offline.info.UploadImageResp
import com.obdatix.offline.proxy.IOfflineWebViewProxy
import com.obdatix.offline.widget.EnhOfflineWebView
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import java.io.ByteArrayOutputStream
import java.util.concurrent.FutureTask
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * onFinished gets whether the page looked blank and whether the proxy reported offline mode when
 * the scan began.
 */
class BlankMonitorRunnable(
    val view: EnhOfflineWebView, private val webViewProxy: IOfflineWebViewProxy,
    private val onFinished: (isBlank: Boolean, currentIsOffline: Boolean) -> Unit
) : Runnable {
    /**
     * Captured once at construction, so the path reported later is the URL from when this object
     * was created, not from when the scan ran.
     */
    private var pageUrl: String? = ""

    init {
        pageUrl = view.getUrl()
    }

    /**
     * Written by stop() and read by the worker thread, hence volatile.
     */
    @Volatile
    private var stopped: Boolean = false
    /**
     * 44 converted to pixels through dp2pxs; for example, a scaledDensity of 3 gives 44 * 3 + 0.5
     * = 132.5, which truncates to 132.
     */
    private val titleBarHeight: Int by lazy {
        dp2pxs(view.context, 44f).toInt()
    }

    /**
     * Lazy, so every run() of this object dispatches the same Runnable instance.
     */
    private val runnable: Runnable by lazy {
        Runnable {
            try {
                val isOffline = webViewProxy.isOffline()
                // Scroll, attachment and visibility are checked again here because they may change
                // between run() and the moment the executor starts this task.
                if (view.scrollY > 0 || !view.isAttachedToWindow || !view.getLocalVisibleRect(Rect())) {
                    finish(false, isOffline)
                    return@Runnable
                }
                val startTimeMillis = System.currentTimeMillis()
                val webTraceInfo = view.webTraceInfo
                AdLogger.report(
                    ReportLog("StartCheckWhiteScreen").append("timeMillis", startTimeMillis)
                        .append("desc", "开始白屏检测").traceId(webTraceInfo.traceId)
                )
                val measuredWidth = view.measuredWidth
                // Only the top half is captured; a view 2000 pixels tall gives a 1000-row bitmap.
                val measuredHeight = view.measuredHeight / 2
                // A negative size or a pending stop only clears the flag, so onFinished is not
                // called. A zero size passes this check, but createBitmap then throws, and the
                // outer catch reports the page as not blank.
                if (measuredHeight < 0 || measuredWidth < 0 || stopped) {
                    reset()
                    return@Runnable
                }
                if (!view.isAttachedToWindow) {
                    finish(false, isOffline)
                    return@Runnable
                }
                // Unlike the detached case above, a view that is not visible just resets and
                // reports nothing.
                if (!view.getLocalVisibleRect(Rect())) {
                    reset()
                    return@Runnable
                }
                val snapShot = Bitmap.createBitmap(
                    measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(snapShot)
                // the view draws on the main thread; the scan below waits for it there
                val drawn = FutureTask { view.draw(canvas) }
                Handler(Looper.getMainLooper()).post(drawn)
                // Blocks this worker until the main thread has drawn the view, so the scan must
                // not itself run on the main thread. A failure in draw surfaces here as an
                // ExecutionException and reaches the outer catch.
                drawn.get()
                AdLogger.report(
                    AdLogger.newLog(
                        view.webTraceInfo.traceId,
                        "截屏完成开始白屏检测",
                        "检测时间：${System.currentTimeMillis() - startTimeMillis}ms"
                    )
                )

                var whiteAreaPercent = 0f
                var grayAreaPercent = 0f
                // check whiteScreen for blocks
                val checkCount = 5
                // For immersive sticky views, the first band starts below the status bar area.
                val statusBarHeight = if (view.isImmersiveSticky) getStatusBarHeight() else 0
                for (blockIndex in 0 until checkCount) {
                    AdLogger.d("BlankMonitor", "开始分块检测 $blockIndex")
                    // Returning here skips onFinished, so a stopped check reports nothing; the
                    // flag is cleared so the next check can run.
                    if (stopped) {
                        snapShot.recycle()
                        reset()
                        AdLogger.d("BlankMonitor", "中断检测")
                        return@Runnable
                    }
                    // the first block covers the title bar, the other blocks share the rest
                    val computeHeight = (measuredHeight - statusBarHeight - titleBarHeight) / (checkCount - 1)
                    val begin: Int
                    val end: Int
                    if (blockIndex == 0) {
                        begin = statusBarHeight
                        end = statusBarHeight + titleBarHeight
                    } else {
                        begin = statusBarHeight + titleBarHeight + (blockIndex - 1) * computeHeight
                        end = statusBarHeight + titleBarHeight + blockIndex * computeHeight
                    }
                    val array = snapshotBlankCheck(snapShot, begin, end)
                    // The first band with neither share at 99.99 or more ends the scan as normal.
                    // A band that snapshotBlankCheck scored as 0, 0 ends it the same way.
                    if (array[0] < 99.99f && array[1] < 99.99f) {
                        snapShot.recycle()
                        finish(false, isOffline)
                        AdLogger.report(
                            AdLogger.newLog(
                                view.webTraceInfo.traceId, "单次检测结束,页面正常"
                            )
                        )
                        return@Runnable
                    }
                    whiteAreaPercent += array[0]
                    grayAreaPercent += array[1]
                }
                val isWhiteScreen: Boolean
                // White and gray shares are combined, so blocks that are almost entirely white
                // or almost entirely gray together count as blank.
                if (whiteAreaPercent + grayAreaPercent > 499.99f) {
                    val checkCountF = checkCount.toFloat()
                    val msg = ("白屏检测占比 ${whiteAreaPercent / checkCountF}%"
                            + " 灰屏检测占比 ${grayAreaPercent / checkCountF}%" + " cost:" + (System.currentTimeMillis() - startTimeMillis) + "ms")
                    // Time from page load start to this scan; reportWhiteScreen includes it only
                    // when it is positive.
                    val checkTime = startTimeMillis - view.webTraceInfo.load_start_time
                    if (view.isAttachedToWindow) {
                        // Posted to the view's thread, where scroll and back history are checked
                        // again before an offline page is reloaded.
                        view.post {
                            if (!(view.scrollY > 0 || view.canGoBack())) {
                                if (isOffline) {
                                    webViewProxy.reLoadUrl(true)
                                    OfflinePackageUtil.offlineWhiteScreen(
                                        webViewProxy.bisName, webViewProxy.simpleUrl
                                    )
                                }
                                if (OfflineManager.getInstance().isDebug) {
                                    Toast.makeText(
                                        view.context.applicationContext, "检测到白屏了", Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }
                    }
                    // Upload errors are swallowed so the blank result still reaches finish.
                    try {
                        uploadImage2(snapShot, checkTime, isOffline, msg)
                    } catch (ignored: Exception) {
                    }
                    isWhiteScreen = true
                } else {
                    if (isOffline) {
                        // A normal result on an offline page clears the stored white-screen mark
                        // for its simple URL.
                        OfflinePackageUtil.clearWhiteScreenMark(webViewProxy.simpleUrl)
                    }
                    AdLogger.report(AdLogger.newLog(view.webTraceInfo.traceId, "白屏检测结束,页面正常"))
                    isWhiteScreen = false
                }
                snapShot.recycle()
                finish(isWhiteScreen, isOffline)
            } catch (e: Exception) {
                e.printStackTrace()
                AdLogger.e("BlankMonitorRunnable", e.message)
                finish(false, webViewProxy.isOffline())
            }
        }
    }

    /**
     * The callback runs first, then the stop flag is cleared so a stop that arrived during this
     * run does not cancel the next one.
     */
    private fun finish(checkResult: Boolean, isOffline: Boolean) {
        onFinished(checkResult, isOffline)
        reset()
        AdLogger.d("BlankMonitor", "检测结束  ${if (checkResult) "检测到白屏" else "页面正常"}")
    }

    @SuppressLint("InternalInsetResource")
    private fun getStatusBarHeight(): Int {
        // getIdentifier returns 0 when the framework has no such dimension, and the height then
        // stays 0.
        val resourceId = view.context.resources.getIdentifier("status_bar_height", "dimen", "android")
        var height = 0
        if (resourceId > 0) {
            height = view.context.resources.getDimensionPixelSize(resourceId)
        }
        return height
    }


    private fun log(message: String?) {
        if (OfflineManager.getInstance().isDebug) AdLogger.d("BlankMonitorRunnable", message ?: "")
    }

    private fun reset() {
        stopped = false
    }

    /**
     * Returns white and gray percentages for rows begin until end. The denominator counts the full
     * band even when rows past the bitmap height are skipped. Example: a width of 1080 and 202
     * rows give 218160 points, so 218000 white pixels give about 99.93 percent.
     */
    private fun snapshotBlankCheck(bitmap: Bitmap, begin: Int, end: Int): Array<Float> {
        val startCheckTime = System.currentTimeMillis()
        var whitePoints = 0f
        var grayPoints = 0f
        val allCheckPoints = (bitmap.width * (end - begin)).toFloat()
        for (x in 0 until bitmap.width) {
            for (y in begin until end) {
                // The break leaves only the inner loop, so the next column is still scanned.
                if (y >= bitmap.height) break
                val pixel = bitmap.getPixel(x, y)
                // Only exact pixel values are matched.
                if (pixel == -591880) {
                    grayPoints++
                } else if (pixel == -1) {
                    whitePoints++
                }
            }
        }
        log("once check for time: ${System.currentTimeMillis() - startCheckTime}")
        // Ten or fewer matching pixels count as zero. Zero is also returned if the view has
        // scrolled by now, which makes the caller report a normal page.
        if (whitePoints > 10 || grayPoints > 10) {
            val whitePointsAreaPer = whitePoints / allCheckPoints * 100
            val grayPointsAreaPer = grayPoints / allCheckPoints * 100
            log("白屏检测占比" + whitePointsAreaPer + " grayPer:" + grayPointsAreaPer)
            if (view.scrollY > 0) {
                log("scrollY:" + view.scrollY)
                return arrayOf(0f, 0f)
            }
            return arrayOf(whitePointsAreaPer, grayPointsAreaPer)
        } else {
            return arrayOf(0f, 0f)
        }
    }

    private fun uploadImage2(
        bitmap: Bitmap, checkTime: Long, whiteScreen: Boolean, otherInfo: String?
    ) {
        val byteArrayOutputStream = ByteArrayOutputStream()
        // The JPEG at quality 60 is held in memory, so the bitmap is no longer needed once
        // compression is done.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream)
        val byteArray = byteArrayOutputStream.toByteArray()
        val fileName = "whiteScreen-" + System.currentTimeMillis() + ".jpg"

        val requestFile = byteArray.toRequestBody(
            "multipart/form-data".toMediaTypeOrNull(), 0, byteArray.size
        )
        val body = MultipartBody.Part.createFormData("file", fileName, requestFile)
        // A second form part named bucket goes alongside the file.
        val type = MultipartBody.Part.createFormData("bucket", "qts-file")

        // With only subscribeOn, the request and both callbacks run on an RxJava IO thread, and
        // this method returns before the upload completes.
        ApiServiceFactory.create(OfflineApi::class.java)
            .uploadImage(uploadUrl, body, type)
            .subscribeOn(Schedulers.io())
            .subscribe(
                { onUploadSuccess(checkTime, whiteScreen, otherInfo, it) },
                { onUploadError(checkTime, whiteScreen, otherInfo, it) }
            )
        bitmap.recycle()
    }

    private fun onUploadSuccess(
        checkTime: Long,
        whiteScreen: Boolean,
        otherInfo: String?,
        response: Response<BaseResponse<UploadImageResp?>>
    ) {

        // The report is sent whether or not the response body says success; the image URL may be
        // null.
        reportWhiteScreen(
            response.body()?.data?.url,
            "",
            checkTime,
            whiteScreen,
            otherInfo,
        )

        if (response.body()?.success == true) {
            log("白屏上传成功: ${response.body()?.data?.url}")
        } else {
            log("白屏上传失败了: ${response.body()?.msg}")
        }
    }

    private fun onUploadError(
        checkTime: Long,
        whiteScreen: Boolean,
        otherInfo: String?,
        error: Throwable
    ) {
        // On a network error, the report carries an empty image URL and a failure description.
        reportWhiteScreen("", "白屏上传失败", checkTime, whiteScreen, otherInfo)
        log("白屏上传失败: ${error.message}")
    }

    /**
     * Builds one WhiteScreen ReportLog. withProject, which the upload callbacks fill from their
     * whiteScreen argument, adds the business name and pageUrl.
     */
    private fun reportWhiteScreen(
        imageUrl: String?,
        desc: String? = null,
        checkTime: Long,
        withProject: Boolean,
        otherInfo: String?
    ) {
        val log = ReportLog("WhiteScreen").appendUrl(webViewProxy.originalUrl)
            .appendMsg(otherInfo).appendLevel(0).append("imageUrl", imageUrl)
            .append("desc", desc)
            .traceId(view.webTraceInfo.traceId)
        if (checkTime > 0) {
            log.append("checkTime", checkTime)
        }
        if (withProject) {
            log.appendProjectName(webViewProxy.bisName).appendPath(pageUrl)
        }
        val originalUrl = webViewProxy.originalUrl

        if (originalUrl != null) {
            try {
                val uri = Uri.parse(originalUrl)
                var fragment = uri.fragment
                if (!TextUtils.isEmpty(fragment)) {
                    // The name is the fragment up to its first '?', so a fragment of /detail?id=3
                    // gives /detail. A '?' at index 0 keeps the whole fragment, and a URL without
                    // a fragment is used whole.
                    val indexOf = fragment?.indexOf("?") ?: 0
                    if (indexOf > 0) {
                        fragment = fragment?.substring(0, indexOf)
                        log.append("name", fragment)
                    } else {
                        log.append("name", fragment)
                    }
                } else {
                    log.append("name", originalUrl)
                }
            } catch (ignored: Exception) {
            }
        }
        // Logs the count from whiteScreenCount for this business name and simple URL, plus one.
        log.append(
            "白屏次数",
            OfflinePackageUtil.whiteScreenCount(webViewProxy.bisName, webViewProxy.simpleUrl) + 1
        )
        AdLogger.report(log)
    }

    /**
     * Adding 0.5 before the caller's toInt rounds to the nearest pixel.
     */
    fun dp2pxs(context: Context, spValue: Float): Float {
        return spValue * context.resources.displayMetrics.scaledDensity + 0.5f
    }

    override fun run() {
        try {
            val canGoBack = view.canGoBack()
            val scrollY = view.scrollY
            log("webView滑动距离 scrollY: $scrollY  canGoBack:$canGoBack")
            // Runs on the caller's thread. A page with back history, a scroll offset or no visible
            // area is reported as not blank at once, and the stop flag is left untouched.
            if (canGoBack || scrollY > 0 || !view.getLocalVisibleRect(Rect())) {
                onFinished(false, webViewProxy.isOffline())
                return
            }
            if (OfflineManager.getInstance().getExecutor() != null) {
                OfflineManager.getInstance().getExecutor().execute(runnable)
            } else {
                Thread(runnable).start()
            }
            // A companion flag shared by all instances, cleared after the first dispatch.
            if (isFirstBlankCheck) {
                isFirstBlankCheck = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AdLogger.e("BlankMonitorRunnable", e.message)
        }
    }

    /**
     * The worker reads the flag only before the snapshot and at the start of each band. A scan
     * that has passed those points still completes and reports.
     */
    fun stop() {
        stopped = true
    }

    companion object {
        /**
         * A mutable URL shared by all instances, built from ApiHosts.host and a fixed upload path.
         */
        public var uploadUrl: String = ApiHosts.host("https://upload.example/") + "uploadCenter/oss/update/file"
        public var isFirstBlankCheck: Boolean = true
    }
}
