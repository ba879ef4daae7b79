/*
 * Runs one jump. Each interceptor gets the jump in list order, and the first that returns true
 * ends it. If none does, JumpUtil.jump performs it with the callback, request code and bundle held
 * by the executor.
 */
package app.interceptor;

import android.content.Context;
import android.os.Bundle;

import com.obdatix.lib.qtsrouterapi.route.entity.BaseJumpEntity;

import java.util.List;

import app.jump.JumpUtil;

/**
 * One jump: the interceptors in order, then the router.
 */
public class JumpExecutor {
    public final Context context;
    public final List<JumpInterceptor> interceptors;
    public final BaseJumpEntity jumpEntity;
    public final JumpUtil.JumpCallback callback;
    public final int requestCode;
    public final Bundle bundle;

    public JumpExecutor(Context context, List<JumpInterceptor> interceptors, BaseJumpEntity jumpEntity,
                        JumpUtil.JumpCallback callback, int requestCode, Bundle bundle) {
        this.context = context;
        this.interceptors = interceptors;
        this.jumpEntity = jumpEntity;
        this.callback = callback;
        this.requestCode = requestCode;
        this.bundle = bundle;
    }

    public void start() {
        // Order matters: an interceptor that takes the jump keeps the later ones from seeing it.
        // An empty list goes straight to the router.
        for (JumpInterceptor interceptor : interceptors) {
            if (interceptor.intercept(context, jumpEntity, bundle)) {
                return;
            }
        }
        // The callback and requestCode reach only the router. Interceptors see just the context,
        // the jump entity and the bundle.
        JumpUtil.jump(context, jumpEntity, callback, requestCode, bundle);
    }
}
