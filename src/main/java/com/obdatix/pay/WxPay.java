package com.obdatix.pay;

import android.content.Context;

import app.constants.AppConstants;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Pays an order with the WeChat SDK: hands the signed request to the WeChat app. A request that
 * WeChat does not take fails at once.
 */
public class WxPay {
    public static WxPay instance;
    public final IWXAPI api;
    public PayListener payListener;

    public WxPay(Context context) {
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), AppConstants.WX_APP_ID);
        api.registerApp(AppConstants.WX_APP_ID);
    }

    public static synchronized WxPay getInstance(Context context) {
        if (instance == null) {
            instance = new WxPay(context);
        }
        return instance;
    }

    public WxPay setPayListener(PayListener payListener) {
        this.payListener = payListener;
        return this;
    }

    public void pay(PayReq req) {
        if (!api.sendReq(req) && payListener != null) {
            payListener.onPayFailure("微信支付拉起失败", "-1");
        }
    }
}
