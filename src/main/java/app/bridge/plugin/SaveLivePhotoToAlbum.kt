/*
 * Handles the saveLiveToPhotosAlbum bridge call: it downloads an image and a video, combines them
 * into one motion-photo JPEG and saves that to the device pictures. onCall parses the JSON
 * parameters and fills in defaults on the calling thread, then passes everything to
 * saveMotionPhoto on an io thread. saveMotionPhoto works in a motion_photo folder under the cache
 * dir, builds a MotionPhotoBuildRequest for MotionPhotoComposer, and saves the result through
 * MediaSaver. Results return through the callback as an ok result or a numbered error, and
 * failures are also sent to the QPM probe.
 */
package app.bridge.plugin

import android.os.Build
import app.device.ThreadUtils2
import sdk.annotation.JsBridgeClass
import app.base.jsbridge.handler.BridgeHandler
import app.livephoto.strategy.LivePhotoIds
import app.livephoto.strategy.MediaSaver
import app.livephoto.strategy.MotionPhotoBuildRequest
import com.github.lzyzsd.jsbridge.CallBackFunction as d_2
import com.obdatix.biz.jsbridge.livephoto.MotionPhotoBrand
import com.obdatix.biz.jsbridge.livephoto.MotionPhotoComposer
import com.obdatix.biz.jsbridge.livephoto.MotionPhotoDownloader
import com.quanovan.mobile.qpm.QPM
import com.quanovan.mobile.qpm.bean.BridgeLogBean
import com.quanovan.mobile.qpm.bean.PayloadBean
import java.io.File
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject
import retrofit2.HttpException

@JsBridgeClass(name = "saveLiveToPhotosAlbum")
class SaveLivePhotoToAlbum : BridgeHandler() {

    /**
     * 小米机型：文件名主体追加 MP 后缀
     */
    private fun rewriteFileNameForBrand(name: String, brand: MotionPhotoBrand): String {
        // Only MotionPhotoBrand.XIAOMI is renamed; for example, "photo.JPEG" becomes
        // "photoMP.JPEG", while "IMG_MP.jpg" stays as it is because the check ignores case.
        if (brand != MotionPhotoBrand.XIAOMI) return name
        // With no dot, the base is the whole name and the extension defaults to "jpg". Callers
        // here always pass a name that already ends in .jpg or .jpeg.
        val base = name.substringBeforeLast(".", name)
        val ext = name.substringAfterLast(".", "jpg")
        val newBase = if (base.endsWith("MP", ignoreCase = true)) base else "${base}MP"
        return "$newBase.$ext"
    }

    private fun getDeviceModel(brand: MotionPhotoBrand): String {
        // For VIVO a fixed model string is used; every other brand reports Build.MODEL, or "" when
        // that is null.
        return when (brand) {
            MotionPhotoBrand.VIVO -> "vivo X80"
            else -> Build.MODEL ?: ""
        }
    }

    private fun saveMotionPhoto(
        jsonObject: JSONObject,
        brand: MotionPhotoBrand,
        imageUrl: String,
        videoUrl: String,
        model: String,
        cameraFacing: String,
        presentationTimestampUs: Long?,
        mediaKitVersion: String,
        livePhotoId: String,
        extraXmpNamespaces: Map<String, String>,
        extraXmpAttributes: Map<String, String>,
        extraTailBytes: ByteArray,
        callBackFunction: d_2?
    ) {
        // 文件名规范
        var name = File(jsonObject.optString("fileName")).name
        if (name.isBlank()) {
            name = SimpleDateFormat(
                "yyyyMMddHHmmssSS",
                Locale.getDefault()
            ).format(Date()) + ".jpg"
        }
        // The extension is appended, not replaced: "clip.png" becomes "clip.png.jpg". With
        // MotionPhotoBrand.XIAOMI that then becomes "clip.pngMP.jpg", giving the baseName
        // "clip.pngMP".
        if (!name.lowercase().endsWith(".jpg") && !name.lowercase().endsWith(".jpeg")) {
            name += ".jpg"
        }
        val finalName = rewriteFileNameForBrand(name, brand)
        val baseName = finalName.stripFileExtension()
        val cacheDir = context.cacheDir
        val workDir = File(cacheDir, "motion_photo").apply { mkdirs() }
        val imageFile = File(workDir, "$baseName.source.jpg")
        val videoFile = File(workDir, "$baseName.source.mp4")
        val outFile = File(workDir, finalName)
        val extraOutFile = File(workDir, "${baseName}_oppo_marked.jpg")
        // Every path that leaves this method, including the early returns, passes through the
        // finally below, which deletes these files.
        val tempFiles = listOf(imageFile, videoFile, outFile, extraOutFile)
        try {
            try {
                MotionPhotoDownloader.download(imageUrl, imageFile)
                MotionPhotoDownloader.download(videoUrl, videoFile)
                // Both downloads finish before either file is checked, so a failed image still
                // waits for the video download. An empty file counts as a failure: 5001 for the
                // image, 5002 for the video.
                if (!(imageFile.exists() && imageFile.length() > 0)) {
                    ThreadUtils2.ui { callBackFunction?.notifyImageDownloadFailed() }
                    return
                }
                if (!(videoFile.exists() && videoFile.length() > 0)) {
                    ThreadUtils2.ui { callBackFunction?.notifyVideoDownloadFailed() }
                    return
                }
            } catch (e: Exception) {
                ThreadUtils2.ui { callBackFunction?.notifyDownloadError(e) }
                reportNetError(e, "$imageUrl \n $videoUrl")
                return
            }

            val composer = MotionPhotoComposer(context)
            val request = MotionPhotoBuildRequest(
                imageFile = imageFile,
                videoFile = videoFile,
                outputFile = outFile,
                brand = brand,
                model = model,
                cameraFacing = cameraFacing,
                presentationTimestampUs = presentationTimestampUs,
                mediaKitVersion = mediaKitVersion,
                livePhotoId = livePhotoId,
                extraXmpNamespaces = extraXmpNamespaces,
                extraXmpAttributes = extraXmpAttributes,
                extraTailBytes = extraTailBytes
            )
            val built = composer.compose(request)
            // The save runs before the finally, so the cached work files are still present while
            // MediaSaver reads from them.
            MediaSaver.saveToPictures(context, built.outputFile, finalName)
            ThreadUtils2.ui { callBackFunction?.notifySaveSuccess() }
        } catch (e: Throwable) {
            ThreadUtils2.ui { callBackFunction?.notifySaveFailure(e) }
            reportJsBridgeLog(e.message, "saveLiveToPhotosAlbum")
        } finally {
            // Duplicate paths are removed so each file is deleted only once. Delete failures are
            // swallowed so cleanup never throws.
            tempFiles.distinctBy { it.absolutePath }.forEach { if (it.exists()) runCatching { it.delete() } }
        }
    }

    private fun d_2?.notifyImageDownloadFailed() {
        this?.onCallBack(buildErrorResult(5001, "download image failed", null))
    }

    private fun d_2?.notifyVideoDownloadFailed() {
        this?.onCallBack(buildErrorResult(5002, "download video failed", null))
    }

    private fun d_2?.notifyDownloadError(exception: Exception) {
        // Uses 5002, the same code as a missing video file, with the exception message as text.
        this?.onCallBack(buildErrorResult(5002, exception.message, null))
    }

    private fun d_2?.notifySaveSuccess() {
        this?.onCallBack(okResult())
    }

    private fun d_2?.notifySaveFailure(throwable: Throwable) {
        this?.onCallBack(buildErrorResult(5005, throwable.message, null))
    }

    private fun String.stripFileExtension(): String {
        return substringBeforeLast(".", this)
    }

    /**
     * JSBridge 上报日志
     */
    private fun reportJsBridgeLog(extra: String?, type: String) {
        // All reporting errors are swallowed, so logging can never change the result already sent
        // to the callback.
        try {
            val payloadBean = PayloadBean().apply {
                eventType = "27"
                this.type = type
                bridgeLogBean = BridgeLogBean().apply {
                    fnName = "saveLiveToPhotosAlbum"
                    this.extra = extra
                }
            }
            QPM.getJsBridgeProbe().probe(payloadBean)
        } catch (e: Exception) {
        }
    }

    /**
     * 上报网络错误
     */
    private fun reportNetError(e: Throwable, url: String) {
        try {
            val payloadBean = PayloadBean().apply {
                eventType = "27"
                // The report type depends on the exception class; any class not listed becomes
                // "other_net_error".
                type = when (e) {
                    is SocketTimeoutException -> "socket_timeout"
                    is ConnectException -> "connect_error"
                    is HttpException -> "service_error"
                    else -> "other_net_error"
                }
                bridgeLogBean = BridgeLogBean().apply {
                    fnName = "saveLiveToPhotosAlbum"
                    extra = "错误信息：${e.message},url：$url"
                }
            }
            QPM.getJsBridgeProbe().probe(payloadBean)
        } catch (e: Exception) {
        }
    }

    private fun JSONObject.toStringMap(): Map<String, String> {
        val map = linkedMapOf<String, String>()
        val it = keys()
        while (it.hasNext()) {
            val key = it.next()
            // Each value becomes its toString text, so a nested object is stored as JSON text.
            // Keys keep the order in which keys() returns them.
            map[key] = opt(key)?.toString().orEmpty()
        }
        return map
    }

    override fun onCall(params: String, callBackFunction: d_2?) {
        // Malformed params make this constructor throw out of onCall, and in that case no callback
        // is sent.
        val jsonObject = JSONObject(params)

        val imageUrl = jsonObject.optString("imageUrl")
        val videoUrl = jsonObject.optString("videoUrl")
        if (imageUrl.isBlank() || videoUrl.isBlank()) {
            // Code 5000 is sent directly on the calling thread, not posted through ThreadUtils2.ui
            // like the later results.
            callBackFunction?.onCallBack(buildErrorResult(5000, "imageUrl or videoUrl is empty", null))
            reportJsBridgeLog("imageUrl or videoUrl is empty", "jsBridgeException")
            return
        }
        val brand = MotionPhotoBrand.from(
            jsonObject.optString("brand")
                .ifBlank { Build.BRAND }
        )
        val model = jsonObject.optString("model").ifBlank { getDeviceModel(brand) }
        // optLong gives 0 when the key is missing or unparseable, so zero and negative values both
        // become null.
        val presentationTimestampUs = jsonObject.optLong("presentationTimestampUs").takeIf { it > 0 }
        val livePhotoId = jsonObject.optString("livePhotoId").ifBlank { LivePhotoIds.newLivePhotoId() }
        val mediaKitVersion = jsonObject.optString("mediaKitVersion").ifBlank { "1.0.0.5" }
        val cameraFacing = jsonObject.optString("cameraFacing").ifBlank { "0" }
        val extraXmpNamespaces = jsonObject.optJSONObject("extraXmpNamespaces")?.toStringMap().orEmpty()
        val extraXmpAttributes = jsonObject.optJSONObject("extraXmpAttributes")?.toStringMap().orEmpty()
        val extraTailText = jsonObject.optString("extraTailText")
        // Text made only of whitespace counts as blank and gives an empty array; any other text is
        // encoded as UTF-8.
        val extraTailBytes = if (extraTailText.isBlank()) ByteArray(0) else extraTailText.toByteArray(Charsets.UTF_8)

        // All parameters are resolved before the handoff, so the io thread reads only the JSON for
        // fileName.
        ThreadUtils2.io { saveMotionPhoto(jsonObject, brand, imageUrl, videoUrl, model, cameraFacing, presentationTimestampUs, mediaKitVersion, livePhotoId, extraXmpNamespaces, extraXmpAttributes, extraTailBytes, callBackFunction) }
    }
}
