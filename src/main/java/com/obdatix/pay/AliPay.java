package com.obdatix.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Pays an order with the Alipay SDK. The SDK blocks while the user pays, so it runs on an io
 * thread; its resultStatus reaches the listener on the main thread: 9000 paid, 8000 and 6004
 * waiting for the result, 6001 cancelled, any other code failed.
 */
public class AliPay {
    public final Activity activity;
    public PayListener payListener;

    public AliPay(Activity activity) {
        this.activity = activity;
    }

    public AliPay setPayListener(PayListener payListener) {
        this.payListener = payListener;
        return this;
    }

    public void payV2(String orderInfo) {
        Observable.fromCallable(() -> new PayTask(activity).payV2(orderInfo, true))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onResult, e -> onResult(null));
    }

    public void onResult(Map<String, String> result) {
        if (payListener == null) {
            return;
        }
        String status = result == null ? "" : String.valueOf(result.get("resultStatus"));
        switch (status) {
            case "9000":
                payListener.onPaySuccess();
                break;
            case "8000":
            case "6004":
                payListener.onPayWaiting();
                break;
            case "6001":
                payListener.onPayCancel();
                break;
            default:
                payListener.onPayFailure(result == null ? "" : result.get("memo"), status);
                break;
        }
    }
}
