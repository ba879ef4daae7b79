/*
 * Sets up the offline web-package layer once at startup, in init. It fills one shared
 * OfflineParams from app constants, device data, stored location, city and user ids, and a debug
 * flag, and hands the same object to OfflinePkgManager and WebEngine. It also gives WebErrorFilter
 * a set of error messages and fetches its config. The account-id helpers later change the switch
 * params held in that shared config, so they need init to have run first.
 */
package app.offline.web;

import android.app.Application;
import android.content.Context;

import app.constants.AppConstants;
import app.device.ApiHosts;
import app.device.AppDeviceUtil;
import app.env.config.EnvConfig;
import app.offline.OfflineParams;
import app.offline.OfflinePkgManager;
import app.offline.WebEngine;
import app.offline.WebErrorFilter;
import app.offline.cache.CurPkgCache;
import app.base.offline.params.WebSwitchParamsBuilder;

import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class OfflineWebManager {

    public static final String ACM_GROUP = "offline_web";

    public static final String ACM_DATA_ID = "com.quanovan.mobile.student.mjbContainer";

    // 离线包模块名称
    public static final String OFFLINE_MODULE_NAME = "mj_c";

    // 请求中 client_type 的值
    public static final int CLIENT_TYPE = 3;

    /**
     * Null until init assigns it, so addAccountIdParams and removeAccountIdParams throw if called
     * earlier.
     */
    public static OfflineParams config;
    public static boolean debugMode;

    public static void init(Application application) {

        config = new OfflineParams();

        // The request advertises exactly one client type, CLIENT_TYPE.
        List<Integer> clientTypes = new ArrayList<>();
        clientTypes.add(CLIENT_TYPE);

        WebSwitchParamsBuilder paramsBuilder = new WebSwitchParamsBuilder();
        paramsBuilder
                .acmDataId(ACM_DATA_ID)
                .acmGroup(ACM_GROUP)
                .appKey(AppConstants.APP_KEY)
                .clientTypes(clientTypes)
                .deviceId(AppDeviceUtil.getPrePrivacyAgreeDeviceId(application))
                .env(EnvConfig.ENVIRONMENT)
                .version(AppConstants.VERSION_NAME)
                .versionCode(AppConstants.VERSION_CODE)
                .lat(SPUtil.getLatitude(application))
                .lon(SPUtil.getLongitude(application))
                .offlineHost(ApiHosts.OFFLINE_HOST)
                .townId(String.valueOf(DBUtil.getCityId(application)));

        // The account id is added only when a positive user id is stored, so a first-time setup
        // without a user sends none.
        if (DBUtil.getUserId(application) > 0) {
            paramsBuilder.accountId(String.valueOf(DBUtil.getUserId(application)));
        }

        // Read once here, so isWebDebug reports the value from init time and does not see later
        // changes to the stored flag.
        debugMode = SPUtil.canH5Debug(application);

        config
                .switchParams(paramsBuilder)
                .isDebug(debugMode);

        // config is fully built before this call, and the same instance then goes to WebEngine as
        // well.
        OfflinePkgManager.init(application, config);

        WebEngine.init(application, "offweb", "jianzhitong_xxl_", "mjbContainer", config);

        // 这些错误信息会被拦截
        ArrayList<String> filterMsg = new ArrayList<>();
        filterMsg.add("Not Found");
        filterMsg.add("net::ERR_FILE_NOT_FOUND");
        filterMsg.add("net::ERR_TUNNEL_CONNECTION_FAILED");
        WebErrorFilter.init(filterMsg);
        WebErrorFilter.requestConfig();
    }

    public static boolean isWebDebug() {
        return debugMode;
    }

    public static void addAccountIdParams(Context context) {
        config.getSwitchParams().accountId(String.valueOf(DBUtil.getUserId(context)));
    }

    public static void removeAccountIdParams() {
        // Clears the account by setting an empty string, not by removing the field.
        config.getSwitchParams().accountId("");
    }

    public static void requestConfig() {
        // Refreshes both the package config and the error-filter config, matching the two setup
        // steps in init.
        OfflinePkgManager.requestConfig();
        WebErrorFilter.requestConfig();
    }

    /**
     * 获取mj的离线包
     * @return 离线包版本号
     */
    public static String getMainOffVersion() {
        return CurPkgCache.getInstance().getValidOffVersion(OFFLINE_MODULE_NAME);
    }

}
