/*
 * Observes one request: onSubscribe keeps the Disposable, a BusinessException goes to
 * onBusinessError (a toast of its message, which subclasses may override), and any other error is
 * only logged.
 */
package com.obdatix.disciplehttp.subscribe;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obdatix.disciplehttp.exception.BusinessException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import toast.ToastUtils;

/**
 * An observer of a request: a business error shows its message, any other error is logged.
 */
public abstract class BaseObserver<T> implements Observer<T> {
    public Context context;
    /**
     * Kept so a subclass can dispose the request itself.
     */
    public Disposable disposable;

    public BaseObserver(Context context) {
        this.context = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof BusinessException) {
            onBusinessError((BusinessException) e);
        } else {
            Log.w("BaseObserver", "request failed", e);
        }
    }

    public void onBusinessError(BusinessException e) {
        // No toast for a null exception or an empty message.
        if (e != null && !TextUtils.isEmpty(e.msg)) {
            ToastUtils.showShortStr(e.msg);
        }
    }

    @Override
    public void onComplete() {
    }
}
