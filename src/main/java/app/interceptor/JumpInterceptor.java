package app.interceptor;

import android.content.Context;
import android.os.Bundle;

import com.obdatix.lib.qtsrouterapi.route.entity.BaseJumpEntity;

/**
 * Runs before a jump; returning true takes the jump over, so the router does not run it.
 */
public interface JumpInterceptor {
    boolean intercept(Context context, BaseJumpEntity jumpEntity, Bundle bundle);
}
