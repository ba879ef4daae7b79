package com.obdatix.disciplehttp.subscribe;

import android.content.Context;

import com.obdatix.disciplehttp.exception.BusinessException;

import toast.ToastUtils;

/**
 * An observer of a request that tells the user of every failure.
 */
public abstract class ToastObserver<T> extends BaseObserver<T> {
    public ToastObserver(Context context) {
        super(context);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        if (!(e instanceof BusinessException)) {
            ToastUtils.showShortStr("网络异常，请稍后重试");
        }
    }
}
