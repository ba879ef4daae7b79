/*
 * RxJava predicate that drops a response when its context has been collected, or when the context
 * is an Activity that is finishing or destroyed; any other context lets the response pass.
 */
package com.obdatix.common.http;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import io.reactivex.functions.Predicate;

import java.lang.ref.WeakReference;

import retrofit2.Response;

public class DefaultFilter<T extends Response> implements Predicate<T> {
    /**
     * Held weakly so a pending request does not keep the screen alive.
     */
    public WeakReference<Context> contextRef;

    public DefaultFilter(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * 请求结果过滤
     */
    @Override
    public boolean test(T httpResponse) throws Exception {
        if (contextRef.get() == null) {
            return false;
        }
        if (contextRef.get() instanceof Activity) {
            Activity activity = (Activity) contextRef.get();
            // isDestroyed exists only from API 17, so older devices check isFinishing alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return false;
                }
            } else {
                if (activity.isFinishing()) {
                    return false;
                }
            }
        }
        return true;
    }
}
