/*
 * Adapts the shared response transformer for the video upload in MediaPickPlugin: any non-null
 * code other than 4000 is treated as an error, and login-invalid and blacklist checks always
 * return false.
 */
package app.bridge.plugin

import android.content.Context
import com.obdatix.biz.jsbridge.bean.UploadAudioResp
import com.obdatix.disciplehttp.response.BaseResponse
import com.obdatix.disciplehttp.transformer.DiscipleTransformer

/**
 * 用于视频上传的Transformer，逻辑和[PhotoUploadTransformer]一致
 */
class AudioUploadTransformer(context: Context) : DiscipleTransformer<retrofit2.Response<BaseResponse<UploadAudioResp>>, BaseResponse<UploadAudioResp>>(context) {
    /**
     * A null code is not an error; for example, code 4000 gives false and 500 gives true.
     */
    override fun isErrorResponse(code: Int?, msg: String?, error: Boolean?): Boolean {
        return code != null && code != 4000
    }

    override fun isLoginInvalid(code: Int?, msg: String?, error: Boolean?): Boolean {
        return false
    }

    override fun isBlackList(code: Int?, msg: String?, error: Boolean?): Boolean {
        return false
    }

    /**
     * Both handlers are empty because the matching checks above never return true.
     */
    override fun loginInvalid() {
    }

    override fun blackListInvalid(code: Int?, msg: String?, tip: String?) {
    }
}
