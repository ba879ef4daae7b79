/*
 * Routes a contact action, chosen by a type constant, to a matching external app, the phone dialer
 * or an in-app chat, and then reports the contact for the employer id. It also picks the sign-up
 * button text for several kinds of job detail. For WeChat with a QR code, jumpToWXMini opens the
 * mini program directly when the feature switch allows it. Otherwise it requests a jump link and
 * hands the response to WxJumpObserver, which falls back to copying the contact number and
 * launching WeChat. The button methods read buttonStatus from a WorkDetailEntity, override only a
 * few status codes with custom text, and pass every other status to setWorkDetailSignButtonStatus.
 */
package app.job.contact

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import com.obdatix.common.api.MiniAppApi
import app.device.AppDeviceUtil
import app.device.ClipboardUtil
import app.device.FeatureSwitchUtil
import toast.ToastUtils as ToastUtil
import app.env.config.EnvConfig
import com.obdatix.common.rx.transformer.RequestLoadingHelper
import app.switches.SwitchChecks
import app.jump.WxMiniJumper
import com.obdatix.http.ApiServiceFactory
import app.config.ConfigManager
import app.job.contact.WorkUtils.setLineStatus
import app.job.contact.WorkUtils.setWorkDetailSignButtonStatus
import com.obdatix.common.entity.WorkDetailEntity
import com.obdatix.common.entity.WorkSecondClassEntity
import com.obdatix.common.http.DefaultTransformer
import com.obdatix.common.presenter.CommonApiPresenter
import com.obdatix.common.presenter.IMPresenter
import com.obdatix.common.util.DBUtil
import com.obdatix.customer.jobs.R
import com.obdatix.customer.jobs.job.dialog.WechatQrCodeDialog
import java.net.URLEncoder
import java.util.HashMap
import kotlin.jvm.JvmOverloads

/**
 * Stateless object, so each method works as a static helper; the TYPE_ constants are the values
 * contactInteractive switches on.
 */
object ContactActionHelper {
    /**
     * TYPE_IM has no branch of its own in contactInteractive, so it reaches the else branch there,
     * as does any other value not listed, and opens a peer-to-peer chat.
     */
    const val TYPE_IM = 0
    const val TYPE_QQ = 1
    const val TYPE_WECHAT = 2
    const val TYPE_QQ_GROUP = 3
    const val TYPE_WECHAT_OFFICIAL = 4
    const val TYPE_PHONE = 5
    const val TYPE_DINGTALK = 6
    const val TYPE_PHONE_BACKUP = 7

    /**
     * Returns true only when the entity and its classificationId are non-null and the id is one of
     * the seven listed values; a null entity or a null id gives false.
     */
    fun isEdu(entity: WorkSecondClassEntity?): Boolean {
        val integer = entity?.classificationId
        return (integer != null && integer == 10465) || (integer != null && integer == 10467) || (integer != null && integer == 10468) || (integer != null && integer == 10469) || (integer != null && integer == 10470) || (integer != null && integer == 10471) || (integer != null && integer == 10472)
    }

    @JvmOverloads
    fun contactInteractive(context: Context, userId: Long, empUserId: Long, type: Int, contactNo: String, url: String?, needCallService: Boolean = true, qrCode: String? = null, virtualJobId: String? = null) {
        when (type) {
            TYPE_QQ -> {
                if (!AppDeviceUtil.isQQClientAvailable(context)) {
                    ToastUtil.showShortStr("请先安装QQ")
                    return
                }
                ClipboardUtil.copyToCutBoard(context, contactNo)
                ToastUtil.showCustomizeImgToast(context, "QQ号复制成功\n正在唤起QQ...", R.drawable.ic_toast_qq)
                AppDeviceUtil.launchQQChat(context, contactNo, userId)
            }
            TYPE_WECHAT -> {
                // A non-empty qrCode takes priority over the other WeChat paths and skips this
                // method's install check, because jumpToWXMini does its own. The userId parameter
                // is sent in the partJobId position.
                if(!TextUtils.isEmpty(qrCode)) {
                    jumpToWXMini(context, contactNo, qrCode, userId.toString(), virtualJobId)
                } else if (!AppDeviceUtil.isWeChatAppInstalled(context)) {
                    ToastUtil.showShortStr("请先安装微信")
                    return
                } else if (needCallService) {
                    if (SwitchChecks.getContractWechat(context) != "0") {
                        showWechatQrCode(context, contactNo, userId)
                    } else {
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
            TYPE_QQ_GROUP -> {
                if (!AppDeviceUtil.isQQClientAvailable(context)) {
                    ToastUtil.showShortStr("请先安装QQ")
                    return
                }
                ClipboardUtil.copyToCutBoard(context, contactNo)
                ToastUtil.showShortStr("QQ群号复制成功，即将打开QQ")
                AppDeviceUtil.launchQQ(context)
            }
            TYPE_WECHAT_OFFICIAL -> {
                if (!AppDeviceUtil.isWeChatAppInstalled(context)) {
                    ToastUtil.showShortStr("请先安装微信")
                    return
                }

                ClipboardUtil.copyToCutBoard(context, contactNo)
                // The number is copied in both cases; a non-empty url is URL-encoded into the
                // targetUrl query of the mini program's webview page.
                if (TextUtils.isEmpty(url)) {
                    ToastUtil.showShortStr("公众号复制成功，即将打开微信")
                    AppDeviceUtil.launchWeixin(context)
                } else {
                    WxMiniJumper.jumpToWXMini(context, "<WECHAT_MINI_PROGRAM_ID>", "/pages/webview/webview?targetUrl=${URLEncoder.encode(url)}")
                    ToastUtil.showShortStr("公众号复制成功，即将打开小程序")
                }
            }
            // Both phone types dial contactNo directly, with no app check.
            TYPE_PHONE, TYPE_PHONE_BACKUP -> {
                AppDeviceUtil.launchPhone(context, contactNo)
            }
            TYPE_DINGTALK -> {
                if (!AppDeviceUtil.isDTalkClientAvailable(context)) {
                    ToastUtil.showShortStr("请先安装钉钉")
                    return
                }
                ClipboardUtil.copyToCutBoard(context, contactNo)
                ToastUtil.showShortStr("钉钉号复制成功，即将打开钉钉")
                AppDeviceUtil.launchDingding(context)
            }
            else -> {
                // 聊天
                if (context is Activity)
                    // The P2P session needs an Activity context; with any other Context nothing
                    // opens, yet the contact record is still uploaded below.
                    IMPresenter(context).startP2PSession(userId, empUserId)
            }
        }
        uploadContactRecord(context, empUserId.toString())
    }

    /**
     * WeChat must be installed, or the method shows a toast and returns before building any
     * request. The query always carries the encoded qrCode, partJobId and the stored user id;
     * virtualJobId is added only when it is non-empty. For example, qrCode "a b" becomes
     * qrCode=a+b&partJobId=…&userId=….
     */
    fun jumpToWXMini(context: Context, contactNo: String?, qrCode: String?, partJobId: String?, virtualJobId: String?) {
        if (!AppDeviceUtil.isWeChatAppInstalled(context)) {
            ToastUtil.showShortStr("请先安装微信哦~")
            return
        }

        val mQrCode = URLEncoder.encode(qrCode)
        // The mini program path, id and key are each read from ConfigManager under
        // jobConfig/miniAPP, with a default value passed in for each.
        val miniAppPath = ConfigManager.getValue(ConfigManager.miniAppPath, ConfigManager.miniAppPathDefault, "jobConfig", "miniAPP")
        val query = if (!TextUtils.isEmpty(virtualJobId)) {
            "qrCode=${mQrCode}&partJobId=$partJobId&userId=${DBUtil.getUserId(context)}&virtualJobId=$virtualJobId"
        } else {
            "qrCode=${mQrCode}&partJobId=$partJobId&userId=${DBUtil.getUserId(context)}"
        }
        // 1. 如果支持，直接跳转
        if (FeatureSwitchUtil.isJumpToWXMiniSupport()) {
            ToastUtil.showShortStr("正在前往添加商家微信")
            // The direct jump joins the configured path and the query with "?".
            WxMiniJumper.jumpToWXMini(context, ConfigManager.getValue(ConfigManager.miniAppId, ConfigManager.miniAppIdDefault, "jobConfig", "miniAPP"), "$miniAppPath?$query")
            return
        }

        // 2. 获取跳转地址，再跳转
        val map = HashMap<String, Any>()
        val miniAppKey = ConfigManager.getValue(ConfigManager.miniAppKey, ConfigManager.miniAppKeyDefault, "jobConfig", "miniAPP")
        map["miniAppKey"] = miniAppKey
        map["isExpire"] = false
        map["expireDays"] = ""
        map["path"] = miniAppPath
        map["query"] = query
        // Any environment other than PRODUCE adds env=develop to the request body.
        if(EnvConfig.ENVIRONMENT != "PRODUCE") map["env"] = "develop"

        // The loading dialog is composed only for an Activity context. WxJumpObserver then opens
        // the returned link or falls back to copying contactNo and launching WeChat.
        val request = ApiServiceFactory.create(MiniAppApi::class.java)
                .getWXJumpLink(map)
                .compose(DefaultTransformer(context))
        (if (context is Activity) request.compose(RequestLoadingHelper.LoadingDialogs.loadingDialog(context)) else request)
                .subscribe(WxJumpObserver(context, contactNo))
    }

    /**
     * Reached only from the WeChat branch when needCallService is true and the switch value is not
     * "0".
     */
    private fun showWechatQrCode(context: Context, contactNo: String, userId: Long) {
        WechatQrCodeDialog(context).setQrCodeAndShow(contactNo, userId, 0)
    }

    /**
     * Called once at the end of contactInteractive with the employer id as a string.
     */
    private fun uploadContactRecord(context: Context, empUserId: String) {
        CommonApiPresenter(context).uploadUserContacted(empUserId)
    }

    fun classOnLineWorkButtonStatus(mDetailClass: WorkDetailEntity, textView: TextView) {
        // A null buttonStatus becomes "", which matches neither special code and so goes to
        // setWorkDetailSignButtonStatus.
        val buttonStatus = mDetailClass.buttonStatus ?: ""
        if ("6" == buttonStatus) {
            // 待报名时按 rushStatus 取 btn1 或 btn2 的文案
            textView.text = if (mDetailClass.jobFeeVO != null && mDetailClass.jobFeeVO?.buttons != null) {
                // rushStatus 0 uses btn1 and rushStatus 1 uses btn2, each only when non-empty. Any
                // other rushStatus, an empty label, or a missing jobFeeVO or buttons falls back to
                // the fixed 立即报名 text.
                if (mDetailClass.jobFeeVO?.rushStatus == 0 && !TextUtils.isEmpty(mDetailClass.jobFeeVO?.buttons!!.btn1))
                    mDetailClass.jobFeeVO?.buttons!!.btn1!!
                else if(mDetailClass.jobFeeVO?.rushStatus == 1){
                    if(!TextUtils.isEmpty(mDetailClass.jobFeeVO?.buttons!!.btn2))
                        mDetailClass.jobFeeVO?.buttons!!.btn2!!
                    else
                        "立即报名"
                } else
                    "立即报名"
            } else
                "立即报名"
        } else if ("9" == buttonStatus) {
            // Status "9" always shows fixed text, whatever jobFeeVO holds.
            textView.text = "待支付"
        } else {
            setWorkDetailSignButtonStatus(buttonStatus, textView)
        }
    }

    /**
     * 一般兼职
     */
    fun commonWorkButtonStatus(mDetailClass: WorkDetailEntity, textView: TextView) {
        val buttonStatus = mDetailClass.buttonStatus
        // Status "7" with queueCount of 21 or more shows the queue state. At exactly 20 it falls
        // through to the general status mapping.
        if ("7" == buttonStatus && mDetailClass.queueCount > 20) {
            setLineStatus(buttonStatus, textView, mDetailClass.queueCount)
        } else if (mDetailClass.customizeApplyProcess != null && !TextUtils.isEmpty(mDetailClass.customizeApplyProcess.applyButtonText) && "6" == buttonStatus) {
            textView.text = mDetailClass.customizeApplyProcess.applyButtonText
        } else {
            setWorkDetailSignButtonStatus(buttonStatus, textView)
        }
    }

    /**
     * 教培课程
     */
    fun eduTrainWorkButtonStatus(mDetailClass: WorkDetailEntity, textView: TextView) {
        val buttonStatus = mDetailClass.buttonStatus
        // Same queue rule as commonWorkButtonStatus: status "7" with more than 20 in the queue.
        if ("7" == buttonStatus && mDetailClass.queueCount > 20) {
            setLineStatus(buttonStatus, textView, mDetailClass.queueCount)
        } else if (mDetailClass.customizeApplyProcess != null && !TextUtils.isEmpty(mDetailClass.customizeApplyProcess.applyButtonText) && "6" == buttonStatus) {
            textView.text = mDetailClass.customizeApplyProcess.applyButtonText
        } else if ("6" == buttonStatus) {
            if (mDetailClass.eduTrainEntity() != null && mDetailClass.eduTrainEntity().baseInfo != null) {
                textView.text = mDetailClass.eduTrainEntity().baseInfo.btnText
            } else {
                textView.text = "抢名额"
            }
        } else {
            setWorkDetailSignButtonStatus(buttonStatus, textView)
        }
    }

    fun perfectWorkButtonStatus(mDetailClass: WorkDetailEntity, textView: TextView) {
        val buttonStatus = mDetailClass.buttonStatus
        // Only status "6" with non-empty custom text uses applyButtonText; unlike the common and
        // edu variants, there is no queue check.
        if (mDetailClass.customizeApplyProcess != null && !TextUtils.isEmpty(mDetailClass.customizeApplyProcess.applyButtonText) && "6" == buttonStatus) {
            textView.text = mDetailClass.customizeApplyProcess.applyButtonText
        } else {
            setWorkDetailSignButtonStatus(mDetailClass.buttonStatus, textView)
        }
    }

    /**
     * 公益
     */
    fun volunteerButtonStatus(mDetailClass: WorkDetailEntity, textView: TextView) {
        val buttonStatus = mDetailClass.buttonStatus
        // Same rule as perfectWorkButtonStatus: custom text for status "6", the shared mapping
        // otherwise.
        if (mDetailClass.customizeApplyProcess != null && !TextUtils.isEmpty(mDetailClass.customizeApplyProcess.applyButtonText) && "6" == buttonStatus) {
            textView.text = mDetailClass.customizeApplyProcess.applyButtonText
        } else {
            setWorkDetailSignButtonStatus(buttonStatus, textView)
        }
    }

    /**
     * 名校名企
     */
    fun famousWorkButtonStatus(mDetailClass: WorkDetailEntity, textView: TextView) {
        val buttonStatus = mDetailClass.buttonStatus
        // Same override rule again; every other status goes to the shared mapping.
        if (mDetailClass.customizeApplyProcess != null && !TextUtils.isEmpty(mDetailClass.customizeApplyProcess.applyButtonText) && "6" == buttonStatus) {
            textView.text = mDetailClass.customizeApplyProcess.applyButtonText
        } else {
            setWorkDetailSignButtonStatus(buttonStatus, textView)
        }
    }
}
