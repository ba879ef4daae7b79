/*
 * Opens the in-app customer service web page for the current user. toMeiqia gathers the user's
 * name, a device id, the app name, the version and two config values into a query string. It
 * URL-encodes that string and routes to the shared web page with the resulting URL and a fixed
 * title. getInstance hands out one shared object.
 */
package app.device;

import android.content.Context;

import app.constants.AppConstants;

import app.route.RouteRequest;
import app.config.ConfigManager;

import com.obdatix.common.R;
import com.obdatix.common.util.DBUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CustomerServiceHelper {
    public static CustomerServiceHelper instance;

    public void toMeiqia(Context context) {
        String query = "";
        String name = DBUtil.getName(context);
        String userId = AppDeviceUtil.getPrePrivacyAgreeDeviceId(context);
        StringBuilder sb = new StringBuilder("");
        sb.append("name=").append(name)
                .append("&group=").append("C")
                .append("&platform=").append(context.getString(R.string.app_name))
                .append("&userId=").append(userId)
                .append("&version=").append(AppConstants.VERSION)
                .append("&robotShuntSwitch=").append(ConfigManager.getValue(ConfigManager.ROBOT_SHUNT_SWITCH_KEY, "1"))
                .append("&robotId=").append(ConfigManager.getValue(ConfigManager.ROBOT_ID_KEY, "YOUR_ROBOT_ID"));
        try {
            // The whole string is encoded as one piece, so the & and = separators are escaped too.
            // If the exception path is taken, query stays empty and the URL ends with a bare ?.
            query = URLEncoder.encode(sb.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String prdUrl = "https://static." + AppConstants.DOMAIN + "/service/service_qmkf.html?" + query;
        RouteRequest.newInstance("/common/baseweb")
                .withString("prdUrl", prdUrl).withString("title", "在线客服").navigation(context);
    }

    public static CustomerServiceHelper getInstance() {
        // Created on the first call and reused after that.
        if (instance == null) {
            instance = new CustomerServiceHelper();
        }
        return CustomerServiceHelper.instance;
    }
}
