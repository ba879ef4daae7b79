package shared.app.module.login.manager;

import android.content.Context;
import android.text.TextUtils;

import app.core.login.event.LoginStateEvent;
import app.lib.bus.RxBus;

import com.obdatix.common.util.DBUtil;
import com.obdatix.mobile.platform.api.entity.UserMode;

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

    /**
     * Stores what the mode tells of the logged-in user, and tells the screens.
     */
    public static void GetLoginUserInfo(Context context, UserMode mode) {
        if (mode == null) {
            return;
        }
        if (!TextUtils.isEmpty(mode.token)) {
            DBUtil.setToken(context, mode.token);
        }
        if (!TextUtils.isEmpty(mode.userId)) {
            DBUtil.setUserId(context, mode.userId);
        }
        if (!TextUtils.isEmpty(mode.mobile)) {
            DBUtil.setMobile(context, mode.mobile);
        }
        if (!TextUtils.isEmpty(mode.name)) {
            DBUtil.setName(context, mode.name);
        }
        RxBus.getInstance().post(new LoginStateEvent());
    }
}
