/*
 * Handles the server response for a WeChat jump link by opening the returned link with an
 * ACTION_VIEW intent. An unsuccessful response, null data, a failed activity start or a request
 * error instead copies contactNo and launches WeChat.
 */
package app.job.contact

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.device.AppDeviceUtil
import app.device.ClipboardUtil
import toast.ToastUtils as ToastUtil
import com.obdatix.disciplehttp.response.BaseResponse
import com.obdatix.disciplehttp.subscribe.BaseObserver

class WxJumpObserver(private val context: Context, private val contactNo:String?) : BaseObserver<BaseResponse<String>>(context){
    override fun onNext(t: BaseResponse<String>) {
        if (t.success && t.data!=null) {
            try {
                val uri = Intent()
                uri.action = Intent.ACTION_VIEW
                uri.data = Uri.parse(t.data)
                // startActivity throws if no app handles the URI, and the catch turns that into
                // the copy-and-launch fallback.
                context.startActivity(uri)
                ToastUtil.showShortStr("正在前往添加商家微信")
            } catch (e: Exception) {
                ClipboardUtil.copyToCutBoard(context, contactNo)
                ToastUtil.showShortStr("微信号复制成功，即将打开微信")
                AppDeviceUtil.launchWeixin(context)
            }
        } else {
            ClipboardUtil.copyToCutBoard(context, contactNo)
            ToastUtil.showShortStr("微信号复制成功，即将打开微信")
            AppDeviceUtil.launchWeixin(context)
        }
    }

    override fun onError(t: Throwable) {
        // super.onError runs first, so BaseObserver's own error handling happens before the
        // fallback.
        super.onError(t)
        ClipboardUtil.copyToCutBoard(context, contactNo)
        ToastUtil.showShortStr("微信号复制成功，即将打开微信")
        AppDeviceUtil.launchWeixin(context)
    }

    /**
     * Left empty because all handling happens in onNext or onError.
     */
    override fun onComplete() {}

}
