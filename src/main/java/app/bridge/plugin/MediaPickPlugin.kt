/*
 * Lets a web page pick images from the album or camera, or pick one video, then uploads the files
 * as multipart forms. The result goes back through one saved bridge callback as a JSON map whose
 * code is 0 for success, 1 for failure and 2 when the image picker or the source dialog is
 * cancelled. onCall stores the callback, clears the collected list and dispatches on the method
 * key. Images are uploaded by a chain of calls, one file at a time, and reported once at the end,
 * while a video goes up in a single request. The callback and the photo list are fields, so they
 * hold the state of the latest call.
 */
package app.bridge.plugin

import android.app.Activity
import android.view.View
import app.bridge.UploadService
import app.bridge.media.MediaPickCallback
import app.bridge.media.MediaPicker
import app.device.ListUtils
import com.obdatix.http.ApiServiceFactory
import app.base.jsbridge.handler.BaseJsBridge as BaseBridgeHandler
import app.base.jsbridge.handler.JsBridgeMethod
import app.core.widget.dialog.bottom.sheet.ActionSheetBuilder as ItemListDialog
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.obdatix.biz.jsbridge.bean.PhotoV2Bean
import com.obdatix.biz.jsbridge.bean.UploadAudioResp
import com.obdatix.disciplehttp.entity.TimeoutConfig
import com.obdatix.disciplehttp.response.BaseResponse
import com.obdatix.disciplehttp.subscribe.BaseObserver
import com.quanovan.bridge_annotation.enums.JsBridgeLifecycle
import io.reactivex.Observable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import sdk.annotation.JsBridgeClass
import app.lib.track.view.auto.click.ClickTracker
import java.io.File
import java.util.HashMap

/**
 * Registered as chooseImage, but it also serves chooseVideo, which is selected by the method key
 * inside params.
 */
@JsBridgeClass(name = "chooseImage", lifecycle = JsBridgeLifecycle.HOST)
class MediaPickPlugin : BaseBridgeHandler() {
    /**
     * Every asynchronous reply below goes through this, so it must be set before any picker,
     * dialog or upload starts.
     */
    private var callback: CallBackFunction? = null
    /**
     * Collects upload results across the per-file chain and is cleared on each onCall, so a reply
     * only holds the current selection.
     */
    private val selectedPhotos = mutableListOf<PhotoV2Bean>()

    /**
     * Expects params to be a JSON object with a method string and a params object, such as
     * {"method":"chooseVideo","params":{}}.
     */
    override fun onCall(params: String?, callback: CallBackFunction?) {
        val activity = context
        // The pickers and the dialog need an Activity, so this fails early through failResponse(1,
        // ...) before any field is changed.
        if (activity !is Activity) {
            callback?.onCallBack(
                failResponse(
                    1,
                    "context is not Activity",
                    null
                )
            )
            return
        }
        this.callback = callback
        selectedPhotos.clear()

        // A null params gets no reply at all, and an unknown method gets boolResponse(false).
        if (params != null) {
            // When fastjson parses into a raw HashMap, nested objects and arrays come back as
            // JSONObject and JSONArray, and the casts in selectAll and chooseVideo rely on that.
            val map = JSON.parseObject(params, HashMap::class.java)
            val method = map["method"]
            when (method) {
                "selectAll" -> selectAll(map)
                "chooseVideo" -> chooseVideo(map)
                else -> callback?.onCallBack(boolResponse(false))
            }
        }
    }

    override fun onCall(method: String?, arg: Any?, callback: CallBackFunction?) {
    }

    /**
     * count must be an integer and sourceTypes an array, or the casts throw. sectionId and
     * uploadParams are optional.
     */
    @JsBridgeMethod("selectAll")
    fun selectAll(map: HashMap<*, *>) {
        val params = map["params"] as JSONObject
        val count = params["count"] as Int
        val sourceTypes = params["sourceTypes"] as JSONArray
        val sectionId = params["sectionId"] as Int?
        val uploadParams = (params["uploadParams"] ?: JSONObject()) as JSONObject

        // With more than one source the user chooses in a dialog, and that path always passes
        // sectionId 0.
        if (sourceTypes.size > 1) {
            showImageSourceDialog(count, uploadParams)
            return
        }
        when {
            // Only album and camera start anything. Any other value sends no reply, and an empty
            // array throws when index 0 is read.
            sourceTypes[0] == "album" -> pickAlbumImages(count, sectionId?.toLong() ?: 0L, uploadParams)
            sourceTypes[0] == "camera" -> takeCameraPhoto(sectionId?.toLong() ?: 0L, uploadParams)
        }
    }

    /**
     * Reads only uploadParams, which defaults to an empty object, so the form then holds just the
     * video part.
     */
    @JsBridgeMethod("chooseVideo")
    fun chooseVideo(map: HashMap<*, *>) {
        val params = map["params"] as JSONObject
        val uploadParams = (params["uploadParams"] ?: JSONObject()) as JSONObject
        pickVideo(uploadParams)
    }

    /**
     * The three item texts mean take photo, my album and cancel, and they map in order to the
     * three listeners. Cancel replies with code 2 and no message.
     */
    private fun showImageSourceDialog(count: Int, uploadParams: JSONObject) {
        ItemListDialog.with(context)
            .withItemTexts("拍照", "我的相册", "取消")
            .withItemClicks(object : ItemListDialog.OnItemClickListener {
                override fun onClick(v: View) {
                    ClickTracker.onClick(v)
                    takeCameraPhoto(0L, uploadParams)
                }
            }, object : ItemListDialog.OnItemClickListener {
                override fun onClick(v: View) {
                    ClickTracker.onClick(v)
                    pickAlbumImages(count, 0L, uploadParams)
                }
            }, object : ItemListDialog.OnItemClickListener {
                override fun onClick(v: View) {
                    ClickTracker.onClick(v)
                    val result = mutableMapOf<String, Any>().apply {
                        this["code"] = 2
                    }
                    this@MediaPickPlugin.callback?.onCallBack(JSON.toJSONString(result))
                }
            }).show()
    }

    /**
     * Passes count, 0 and sectionId through to MediaPicker unchanged. A success with no paths
     * returns without replying, so the page gets no callback.
     */
    private fun pickAlbumImages(count: Int, sectionId: Long = 0, uploadParams: JSONObject) {
        val activity = context as Activity
        MediaPicker.selectMultiPicture(activity, count, 0, object : MediaPickCallback {
            override fun success(paths: List<String>) {
                if (ListUtils.isEmpty(paths)) return
                val files = paths.map { File(it) }
                uploadPhotos(files, uploadParams)
            }

            // Cancel uses code 2 to match the dialog's cancel, while error uses code 1 and the
            // picker's message.
            override fun cancel(msg: String?) {
                val result = mutableMapOf<String, Any>().apply {
                    this["code"] = 2
                }
                this@MediaPickPlugin.callback?.onCallBack(JSON.toJSONString(result))
            }

            override fun error(msg: String) {
                val result = mutableMapOf<String, Any>().apply {
                    this["code"] = 1
                    this["msg"] = msg
                }
                this@MediaPickPlugin.callback?.onCallBack(JSON.toJSONString(result))
            }
        }, sectionId)
    }

    /**
     * Handles success, cancel and error the same way as pickAlbumImages, but opens the camera
     * instead.
     */
    private fun takeCameraPhoto(sectionId: Long = 0, uploadParams: JSONObject) {
        val activity = context as Activity
        MediaPicker.takeCameraPicture(activity, object : MediaPickCallback {
            override fun success(paths: List<String>) {
                if (ListUtils.isEmpty(paths)) return
                val files = paths.map { File(it) }
                uploadPhotos(files, uploadParams)
            }

            override fun cancel(msg: String?) {
                val result = mutableMapOf<String, Any>().apply {
                    this["code"] = 2
                }
                this@MediaPickPlugin.callback?.onCallBack(JSON.toJSONString(result))
            }

            override fun error(msg: String) {
                val result = mutableMapOf<String, Any>().apply {
                    this["code"] = 1
                    this["msg"] = msg
                }
                this@MediaPickPlugin.callback?.onCallBack(JSON.toJSONString(result))
            }
        }, sectionId)
    }

    /**
     * Callers pass only non-empty lists, which matters because the chain reads files[0]. The
     * loading view stays up until the whole chain completes or fails.
     */
    private fun uploadPhotos(files: List<File>, uploadParams: JSONObject) {
        showLoading("图片上传中")
        uploadPhotoAt(files, 0, uploadParams)
    }

    // Uploads the files one after another, then reports all results at once
    private fun uploadPhotoAt(files: List<File>, index: Int, uploadParams: JSONObject) {
        // Each request starts from the previous one's onComplete, so uploads never overlap. For
        // example, with 3 files, index 0 completes and starts 1, which starts 2, and at 2 ==
        // size-1 the reply is sent.
        requestPhotoUpload(files[index], uploadParams).subscribe(object : BaseObserver<PhotoV2Bean>(context) {
            override fun onNext(data: PhotoV2Bean) {
                selectedPhotos.add(data)
            }

            // If no upload produced a bean, the reply is code 1. Otherwise it is code 0 with the
            // whole collected list.
            override fun onComplete() {
                if (index < files.size - 1) {
                    uploadPhotoAt(files, index + 1, uploadParams)
                } else {
                    val result = mutableMapOf<String, Any>()
                    if (selectedPhotos.isNotEmpty()) {
                        result["code"] = 0
                        result["data"] = selectedPhotos
                    } else {
                        result["code"] = 1
                    }
                    dismissLoading()
                    this@MediaPickPlugin.callback?.onCallBack(JSON.toJSONString(result))
                }
            }

            // One failure, including a missing file, ends the chain, and beans already collected
            // are left out of the code 1 reply.
            override fun onError(e: Throwable) {
                super.onError(e)
                val result = mutableMapOf<String, Any>().apply {
                    this["code"] = 1
                    this["msg"] = "上传失败"
                }
                dismissLoading()
                this@MediaPickPlugin.callback?.onCallBack(JSON.toJSONString(result))
            }
        })
    }

    /**
     * Adds the file under the part name image and each uploadParams entry as a text field. Values
     * go through a string template, so a null value becomes the text null.
     */
    private fun requestPhotoUpload(file: File, uploadParams: JSONObject): Observable<PhotoV2Bean> {
        if (!file.exists()) {
            // Returns an error Observable instead of throwing, so the failure reaches the
            // observer's onError.
            return Observable.error(IllegalArgumentException())
        }
        val requestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
        val partBuilder = MultipartBody.Builder().addFormDataPart("image", file.name, requestBody)
        uploadParams.keys.forEach { key ->
            partBuilder.addFormDataPart(key, "${uploadParams[key]}")
        }
        val config = TimeoutConfig().apply {
            writeTimeout = 60
            readTimeout = 60
            connectTimeout = 60
        }
        val uploadService = ApiServiceFactory.create(UploadService::class.java)
        // PhotoUploadTransformer decides which codes count as errors. The map then requires data
        // to be a non-null PhotoV2Bean, and a null fails the stream.
        return uploadService.requestUploadHealthImage(partBuilder.build(), config)
            .compose(PhotoUploadTransformer(context))
            .map { it.data as PhotoV2Bean }
    }

    /**
     * Only the first path is uploaded, and an empty result sends no reply. Cancel here replies
     * with code 1 and a message, unlike the code 2 from the image pickers.
     */
    private fun pickVideo(uploadParams: JSONObject) {
        val activity = context as Activity
        MediaPicker.selectVideo(activity, 0, object : MediaPickCallback {
            override fun success(paths: List<String>) {
                if (paths.isNotEmpty()) {
                    uploadVideo(paths[0], uploadParams)
                }
            }

            override fun cancel(msg: String?) {
                val result = mutableMapOf<String, Any>().apply {
                    this["code"] = 1
                    this["msg"] = "用户取消选择"
                }
                this@MediaPickPlugin.callback?.onCallBack(JSON.toJSONString(result))
            }

            override fun error(msg: String) {
                val result = mutableMapOf<String, Any>().apply {
                    this["code"] = 1
                    this["msg"] = msg
                }
                this@MediaPickPlugin.callback?.onCallBack(JSON.toJSONString(result))
            }
        })
    }

    /**
     * A missing file replies with code 1 before the loading view is shown, so there is nothing to
     * dismiss.
     */
    private fun uploadVideo(path: String, uploadParams: JSONObject) {
        val file = File(path)
        if (!file.exists()) {
            val result = mutableMapOf<String, Any>().apply {
                this["code"] = 1
                this["msg"] = "文件不存在"
            }
            callback?.onCallBack(JSON.toJSONString(result))
            return
        }

        showLoading("视频上传中")
        val requestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
        // The file goes under the part name video, with the same text fields and 60 timeouts as
        // the image upload.
        val partBuilder = MultipartBody.Builder().addFormDataPart("video", file.name, requestBody)
        uploadParams.keys.forEach { key ->
            partBuilder.addFormDataPart(key, "${uploadParams[key]}")
        }

        val config = TimeoutConfig().apply {
            writeTimeout = 60
            readTimeout = 60
            connectTimeout = 60
        }

        ApiServiceFactory.create(UploadService::class.java)
            .requestUploadAudio(partBuilder.build(), config)
            .compose(AudioUploadTransformer(context))
            .subscribe(object : BaseObserver<BaseResponse<UploadAudioResp>>(context) {
                // Success with non-null data gives code 0 and a data object holding videoUrl and
                // thumbUrl, each replaced by an empty string if null. Anything else gives code 1
                // with the server's message.
                override fun onNext(resp: BaseResponse<UploadAudioResp>) {
                    if (resp.success && resp.data != null) {
                        val result = mutableMapOf<String, Any>().apply {
                            this["code"] = 0
                            this["data"] = mapOf(
                                "videoUrl" to (resp.data?.videoUrl ?: ""),
                                "thumbUrl" to (resp.data?.thumbUrl ?: "")
                            )
                        }
                        this@MediaPickPlugin.callback?.onCallBack(JSON.toJSONString(result))
                    } else {
                        val result = mutableMapOf<String, Any>().apply {
                            this["code"] = 1
                            this["msg"] = resp.msg
                        }
                        this@MediaPickPlugin.callback?.onCallBack(JSON.toJSONString(result))
                    }
                }

                // The loading view is dismissed and the local file deleted only here. The error
                // path dismisses the loading view but does not delete the file.
                override fun onComplete() {
                    dismissLoading()
                    file.delete()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    val result = mutableMapOf<String, Any>().apply {
                        this["code"] = 1
                        this["msg"] = "请求异常"
                    }
                    dismissLoading()
                    callback?.onCallBack(JSON.toJSONString(result))
                }
            })
    }
}
