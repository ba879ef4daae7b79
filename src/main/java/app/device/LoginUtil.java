package app.device;

import android.content.Context;
import android.text.TextUtils;

import app.base.common.event.FinishLoginEvent;
import app.core.login.event.LoginStateEvent;
import app.lib.bus.RxBus;
import app.route.RouteRequest;

import com.core.cache.store.disk.DiskStore;
import com.core.common.event.FinishEvent;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.login.entity.LoginEntity;

/**
 * The login state: a user is logged in while a token is stored.
 */
public class LoginUtil {
    /**
     * Set by the launch page when it sent a fresh install to login instead of the main screen.
     */
    public static final String KEY_JUMP_TO_LOGIN = "hasJumpToLogin";

    public static boolean isLogout(Context context) {
        return TextUtils.isEmpty(DBUtil.getToken(context));
    }

    /**
     * Stores the user the server logged in, tells the login screens to close and the screens that show
     * the user to refresh. A login the launch page asked for goes on to the main screen, and the launch
     * page closes.
     */
    public static void saveLogin(Context context, LoginEntity login) {
        DBUtil.setToken(context, login.token);
        DBUtil.setUserId(context, login.userId);
        DBUtil.setMobile(context, login.mobile);
        RxBus.getInstance().post(new FinishLoginEvent());
        RxBus.getInstance().post(new LoginStateEvent());
        if ("1".equals(DiskStore.getDisk(KEY_JUMP_TO_LOGIN, "0"))) {
            DiskStore.setDisk(KEY_JUMP_TO_LOGIN, "0");
            RouteRequest.newInstance("/main/mainfragment").navigation(context);
            RxBus.getInstance().post(new FinishEvent());
        }
    }
}
