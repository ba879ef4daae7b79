package shared.app.module.login.manager;

import android.content.Context;

import app.core.login.event.LoginStateEvent;
import app.lib.bus.RxBus;

import com.obdatix.common.util.DBUtil;

/**
 * The logged-in user of the device.
 */
public class UserManager {
    /**
     * Forgets the user after the login ran out, and tells the screens.
     */
    public static void ClearAllUserByOver(Context context) {
        DBUtil.clearUser(context);
        RxBus.getInstance().post(new LoginStateEvent());
    }
}
