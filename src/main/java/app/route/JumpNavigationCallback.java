package app.route;

import com.obdatix.lib.qtsrouterapi.route.entity.BaseJumpEntity;

/**
 * Told when a jump finds no route.
 */
public interface JumpNavigationCallback {
    void onFailed(BaseJumpEntity jumpEntity);
}
