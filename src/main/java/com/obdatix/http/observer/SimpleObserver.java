package com.obdatix.http.observer;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An observer that only needs onNext: errors are logged, the rest ignored.
 */
public abstract class SimpleObserver<T> implements Observer<T> {
    public Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onError(Throwable e) {
        Log.w("SimpleObserver", "request failed", e);
    }

    @Override
    public void onComplete() {
    }
}
