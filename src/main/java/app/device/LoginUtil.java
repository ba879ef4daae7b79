package app.device;

import android.content.Context;
import android.text.TextUtils;

import app.base.common.event.FinishLoginEvent;
import app.lib.bus.RxBus;

import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.login.entity.LoginEntity;

/**
 * The login state: a user is logged in while a token is stored.
 */
public class LoginUtil {

    public static boolean isLogout(Context context) {
        return TextUtils.isEmpty(DBUtil.getToken(context));
    }

    /**
     * Stores the user the server logged in and tells the login screens to close.
     */
    public static void saveLogin(Context context, LoginEntity login) {
        DBUtil.setToken(context, login.token);
        DBUtil.setUserId(context, login.userId);
        DBUtil.setMobile(context, login.mobile);
        RxBus.getInstance().post(new FinishLoginEvent());
    }
}
