/*
 * Shows a bottom popup where the user picks Alipay or WeChat, confirms a purchase protocol and
 * pays for an application order. setData has to run first: it orders the two payment rows by which
 * apps are installed, picks the default method, stores the ids and listener, and reports an
 * exposure trace. The bottom button validates the choice and calls applyPay2. That method either
 * opens a WeChat H5 payment page or asks the server for payment parameters and passes them to
 * callRealPay, which launches the Alipay or WeChat SDK. On the H5 path, onResume calls
 * checkPayStatus to query the order; when it is paid, that call dismisses the popup, posts a
 * refresh event and runs the apply-success jump.
 */
package com.obdatix.common.commonwidget.popupwindow

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.lib.bus.RxBus
import app.config.ConfigManager
import app.constants.AppConstants
import com.obdatix.common.R
import com.obdatix.common.api.MiniAppApi
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.entity.ApplyOrderInfoEntity
import com.obdatix.common.entity.PayInfoEntity
import com.obdatix.common.entity.TrackPositionIdEntity
import com.obdatix.common.event.ActionWorkDetailRefresh
import com.obdatix.common.http.DefaultTransformer
import com.obdatix.common.rx.transformer.RequestLoadingHelper
import app.trace.TraceReporter as TraceDataUtil
import app.device.ApiHosts
import app.device.AppDeviceUtil
import app.device.ApplyJumpHelper
import app.device.FeatureSwitchUtil
import app.device.ScreenUtils
import toast.ToastUtils as ToastUtil
import com.obdatix.common.view.IconFontTextView
import com.obdatix.common.view.StyleTextView
import com.obdatix.disciplehttp.exception.BusinessException
import com.obdatix.disciplehttp.response.BaseResponse
import com.obdatix.disciplehttp.subscribe.BaseObserver
import com.obdatix.http.ApiServiceFactory
import com.obdatix.http.observer.SimpleObserver
import com.obdatix.pay.AliPay
import com.obdatix.pay.PayListener
import com.obdatix.pay.WxPay
import app.route.RouteRequest
import com.tencent.mm.opensdk.modelpay.PayReq
import io.reactivex.disposables.Disposable

/**
 * 支付选择弹窗
 */
class PayPopupWindow(var context: Context, window: Window?) : BottomPopupWindow(context, window) {
    /**
     * Holds the subscription of the applyPay request only, so dismiss can cancel a pending
     * request; the order status queries are never stored here.
     */
    private var payDisposable: Disposable? = null
    private var trackPositionId: Long = 0
    /**
     * Caps checkPayStatus at one retry: the first failure bumps it from 0 to 1 and queries again,
     * and any later failure stops there. onResume sets it back to 0.
     */
    private var errorCount = 0
    private var partJobId: String? = null
    private var applyId: String? = null
    private var virtualJobId: String? = null //虚拟职位id
    private var extraId1: String? = null //额外id1
    private var extraId2: String? = null //额外id2
    private var price: String? = null
    private var payListener: PayListener? = null
    /**
     * These values are sent to the server as payWay; the initial state of 2 matches ALIPAY.
     */
    val ALIPAY = 2
    val WECHAT = 1
    var state = 2 //支付方式，默认支付宝
    /**
     * One TraceData instance is shared by every trace call and its fields are overwritten in
     * place, so each report carries the values set by the most recent call.
     */
    private val traceDataDelegate: TraceData by lazy {
        TraceData()
    }

    private var wxIconView: IconFontTextView? = null
    private var zfbIconView: IconFontTextView? = null
    private var tvMoney: TextView? = null

    private var cbProtocol: CheckBox? = null
    private var tvPayProtocol: TextView? = null
    private var clWx: ConstraintLayout? = null
    private var clZfb: ConstraintLayout? = null
    private var clWxParams: ConstraintLayout.LayoutParams? = null
    private var clZfbParams: ConstraintLayout.LayoutParams? = null
    private var tvMoneyTitleParams: ConstraintLayout.LayoutParams? = null

    init {
        val inflate = View.inflate(context, R.layout.common_pay_popupwindow, null)
        contentView = inflate
        wxIconView = inflate.findViewById(R.id.iftvWx)
        zfbIconView = inflate.findViewById(R.id.iftvZfb)
        tvMoney = inflate.findViewById(R.id.tvMoney)
        tvPayProtocol = inflate.findViewById(R.id.tv_protocol)
        cbProtocol = inflate.findViewById(R.id.cb_protocol)
        clWx = inflate.findViewById(R.id.clWx)
        clZfb = inflate.findViewById(R.id.clZfb)
        // Kept so setData can swap the vertical order of the two payment rows and re-anchor the
        // money title beneath them.
        clWxParams = clWx?.layoutParams as ConstraintLayout.LayoutParams
        clZfbParams = clZfb?.layoutParams as ConstraintLayout.LayoutParams
        tvMoneyTitleParams = contentView.findViewById<TextView>(R.id.tvMoneyTitle).layoutParams as
                ConstraintLayout.LayoutParams
        clWx?.visibility = View.VISIBLE
        clZfb?.setOnClickListener {
            initAlipay()
        }
        clWx?.setOnClickListener {
            initWxPay()
        }
        contentView.findViewById<StyleTextView>(R.id.stvBottomBtn)
            .setOnClickListener {
                // The protocol check only applies while the checkbox is visible; if it is hidden,
                // payment goes ahead without it.
                if (cbProtocol != null && cbProtocol?.visibility == View.VISIBLE
                    && cbProtocol?.isChecked == false
                ) {
                    ToastUtil.showShortStr("请同意并勾选协议")
                    return@setOnClickListener
                }
                // Only WeChat is checked for installation here; an Alipay selection goes straight
                // to applyPay2.
                if (state == WECHAT && !AppDeviceUtil.isWeChatAppInstalled(this.context)) {
                    ToastUtil.showLongStr("请先安装微信")
                    return@setOnClickListener
                }
                applyPay2()
            }
        contentView.findViewById<IconFontTextView>(R.id.ifClose).setOnClickListener {
            dismiss()
        }
        tvPayProtocol?.setOnClickListener {
            RouteRequest.newInstance("/common/baseweb")
                .withString("prdUrl", AppConstants.PURCHASE_PROTOCOL_URL)
                .withString("title", "购买协议")
                .navigation(this.context)
        }
    }

    /**
     * 调支付接口
     */
    private fun applyPay2() {
        // Does nothing until setData has supplied applyId, and also does nothing when the popup
        // was built with a non-Activity context.
        if (TextUtils.isEmpty(applyId) || context !is Activity) return
        // With the mini-program switch off, WeChat payment opens the H5 page and skips the server
        // request; the result is picked up later through onResume.
        if (state == WECHAT && !FeatureSwitchUtil.isJumpToWXMiniSupport()) {
            jumpTpWxH5Pay()
            return
        }
        val params = mutableMapOf<String, Any>()
        params["applyId"] = applyId!!
        params["payWay"] = state
        // setData stores partJobId together with applyId, so once the applyId check passes this is
        // set.
        params["jobId"] = partJobId!!
        params["bizType"] = 2
        params["payJump"] = 1
        ApiServiceFactory.create(
            MiniAppApi::class.java
        ).applyPay(params)
            .compose(DefaultTransformer(context))
            .compose(RequestLoadingHelper.LoadingDialogs.loadingDialog(context as Activity))
            .subscribe(object : BaseObserver<BaseResponse<PayInfoEntity>>(context) {
                override fun onBusinessError(e: BusinessException?) {
                    super.onBusinessError(e)
                    ToastUtil.showShortStr(e?.msg)
                }

                // A response that is unsuccessful or has no data is dropped silently, leaving the
                // popup open with no message.
                override fun onNext(payInfoEntityBaseResponse: BaseResponse<PayInfoEntity>) {
                    if (payInfoEntityBaseResponse.success && payInfoEntityBaseResponse.data != null) {
                        callRealPay(payInfoEntityBaseResponse.data)
                    }
                }

                override fun onComplete() {}
                // Stored so that dismissing the popup while the request is in flight disposes it.
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    payDisposable = d
                }
            })
    }

    /**
     * 打开对应支付
     * @param infoEntity PayInfoEntity
     */
    private fun callRealPay(infoEntity: PayInfoEntity) {
        // WeChat builds a PayReq from the signed fields the server returned, using the app's own
        // WeChat app id. Alipay instead receives a single orderInfo string.
        if (state == WECHAT) {
            val wxpay = WxPay.getInstance(context)
            wxpay.setPayListener(payListener)
            val payReq = PayReq()
            payReq.appId = AppConstants.WX_APP_ID
            payReq.partnerId = infoEntity.`object`.partnerid
            payReq.prepayId = infoEntity.`object`.getPrepayid()
            payReq.nonceStr = infoEntity.getObject().getNonceStr()
            payReq.timeStamp = infoEntity.getObject().getTimeStamp()
            payReq.packageValue = infoEntity.`object`.getPackages()
            payReq.sign = infoEntity.getObject().getPaySign()
            wxpay.pay(payReq)
            // Click trace 1100 with third position 2 marks WeChat; the Alipay branch sends 1100
            // with 1.
            traceData?.run {
                positionSec = 1100
                positionThi = 2
                TraceDataUtil.traceClickEvent(this)
            }
        } else {
            // The AliPay helper needs an Activity, so with any other context the Alipay branch
            // does nothing.
            if (context is Activity) {
                val payUtil = AliPay(context as Activity)
                payUtil.setPayListener(payListener)
                payUtil.payV2(infoEntity.`object`.orderInfo)
                traceData?.run {
                    positionSec = 1100
                    positionThi = 1
                    TraceDataUtil.traceClickEvent(this)
                }
            }
        }
    }

    /**
     * 判断是否支付成功
     */
    private fun checkPayStatus() {
        // Looks up the order by applyId alone; each call shows its own loading dialog.
        val params = HashMap<String, Any?>()
        params["applyId"] = applyId
        ApiServiceFactory.create(
            MiniAppApi::class.java
        ).getOrderInfo(params)
            .compose(DefaultTransformer(context))
            .compose(RequestLoadingHelper.LoadingDialogs.loadingDialog(context as Activity))
            .subscribe(object : SimpleObserver<BaseResponse<ApplyOrderInfoEntity?>>() {
                // Network or stream errors get one retry: with errorCount at 0 it becomes 1 and
                // the query repeats, and a second error ends the checks.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    if (errorCount == 0) {
                        errorCount++
                        checkPayStatus()
                    }
                }

                override fun onNext(entityBaseResponse: BaseResponse<ApplyOrderInfoEntity?>) {
                    if (entityBaseResponse.success && entityBaseResponse.data != null) {
                        // Only payStatus 30 is treated as paid. Any other status leaves the popup
                        // open and does not retry.
                        if (entityBaseResponse.data!!.payStatus != null && entityBaseResponse.data!!.payStatus == 30) {
                            dismiss()
                            // The refresh event prefers virtualJobId when it was given and
                            // otherwise uses the partJobId returned by the server.
                            if (!TextUtils.isEmpty(virtualJobId)) {
                                RxBus.getInstance().post(ActionWorkDetailRefresh(virtualJobId))
                            } else {
                                RxBus.getInstance().post(
                                    ActionWorkDetailRefresh(
                                        entityBaseResponse.data!!.partJobId?.toString()
                                    )
                                )
                            }
                            ApplyJumpHelper.handleApplySuccessJump(
                                context, extraId1, extraId2, entityBaseResponse.data!!.partJobId
                                    ?.toString(), entityBaseResponse.data!!.getApplyId()?.toString(), virtualJobId
                            )
                        }
                    } else {
                        // An unsuccessful response or one with no data uses the same single-retry
                        // counter as onError.
                        if (errorCount == 0) {
                            errorCount++
                            checkPayStatus()
                        }
                    }
                }
            })
    }

    /**
     * 交互区埋点对象定义
     */
    private val traceData: TraceData
        get() = traceDataDelegate

    /**
     * 选择支付宝布局
     */
    private fun initAlipay() {
        // Green marks the selected method and grey the other; state alone decides the payWay that
        // is sent later.
        wxIconView?.setTextColor(Color.parseColor("#cccccc"))
        zfbIconView?.setTextColor(Color.parseColor("#00ca88"))
        state = ALIPAY
    }

    /**
     * 选择微信布局
     */
    private fun initWxPay() {
        wxIconView?.setTextColor(Color.parseColor("#00ca88"))
        zfbIconView?.setTextColor(Color.parseColor("#cccccc"))
        state = WECHAT
    }

    /**
     * 跳转微信h5支付
     */
    private fun jumpTpWxH5Pay() {
        // The H5 base address comes from remote config for the current environment, and the
        // payment path with bizType, applyId and partJobId is appended to it.
        val miniApp = ConfigManager.getValue(
            ConfigManager.REMOTE_CONFIG,
            ApiHosts.CONFIG_ENV,
            "jobConfig",
            "miniAPP"
        )
        RouteRequest.newInstance("/common/baseweb")
            .withString(
                "prdUrl",
                miniApp + "resume/#/sundry/webPay/index?bizType=2&applyId=" + applyId + "&partJobId=" + partJobId
            )
            .navigation()
    }

    /**
     * Reports close trace 1105 and cancels any pending pay request. It is also reached from
     * checkPayStatus once the order is paid.
     */
    override fun dismiss() {
        super.dismiss()
        TraceDataUtil.traceClickEvent(TrackPositionIdEntity(trackPositionId, 1105), 1)
        payDisposable?.dispose()
    }

    /**
     * 设置弹窗数据
     * @param money 报名金额
     * @param partJobId partJobId
     * @param applyId  applyId
     */
    fun setData(
        money: String, partJobId: String, applyId: String, virtualJobId: String?,
        extraId1: String?, extraId2: String?, listener: PayListener, trackPositionId: Long
    ) {
        // When Alipay is installed, its row goes first and is selected. WeChat goes first only
        // when Alipay is missing and WeChat is present. With neither installed, the Alipay layout
        // is used. In each case the money title is anchored below whichever row ends up last.
        if (AppDeviceUtil.checkAliPayInstalled(context)) {
            clZfbParams?.topToBottom = R.id.tvTitle
            clZfbParams?.topMargin = ScreenUtils.dp2px(context, 24)
            clWxParams?.topToBottom = R.id.clZfb
            clWxParams?.topMargin = ScreenUtils.dp2px(context, 8)
            tvMoneyTitleParams?.topToBottom = R.id.clWx
            initAlipay()
        } else if (AppDeviceUtil.isWeChatAppInstalled(context)) {
            clZfbParams?.topToBottom = R.id.clWx
            clZfbParams?.topMargin = ScreenUtils.dp2px(context, 8)
            clWxParams?.topToBottom = R.id.tvTitle
            clWxParams?.topMargin = ScreenUtils.dp2px(context, 24)
            tvMoneyTitleParams?.topToBottom = R.id.clZfb
            initWxPay()
        } else {
            clZfbParams?.topToBottom = R.id.tvTitle
            clZfbParams?.topMargin = ScreenUtils.dp2px(context, 24)
            clWxParams?.topToBottom = R.id.clZfb
            clWxParams?.topMargin = ScreenUtils.dp2px(context, 8)
            tvMoneyTitleParams?.topToBottom = R.id.clWx
            initAlipay()
        }
        // The amount is shown as given, with the yuan sign appended, for example "9.9" shows as
        // "9.9元"; it is not parsed.
        tvMoney?.text = money + "元"
        this.partJobId = partJobId
        this.applyId = applyId
        this.virtualJobId = virtualJobId
        this.extraId1 = extraId1
        this.extraId2 = extraId2
        price = money
        payListener = listener
        this.trackPositionId = trackPositionId
        // The first trace position is set once here and carries into every later exposure and
        // click report.
        traceData!!.positionFir = trackPositionId
        traceExpose()
    }

    /**
     * 埋点 曝光
     */
    fun traceExpose() {
        // The exposure is recorded as 1099 with third position 1, with the applyId in the remark.
        traceData?.run {
            remark = "applyId:$applyId"
            positionSec = 1099
            positionThi = 1
            TraceDataUtil.traceExposureEvent(this)
        }

    }

    /**
     * 弹窗显示且为微信支付时查询支付状态
     */
    fun onResume() {
        // Status is only polled on the H5 path, while the popup is visible and WeChat is selected;
        // the retry counter is reset so each resume gets a fresh retry.
        if (isShowing() && !FeatureSwitchUtil.isJumpToWXMiniSupport()) {
            if (state == WECHAT) {
                errorCount = 0
                checkPayStatus()
            }
        }
    }
}
