package app.constants;

import app.device.ApiHosts;

/**
 * Build-wide values of the app: its UI style, version and the agreement pages.
 */
public class AppConstants {
    /**
     * "2" and "3" pick the alternative page styles; any other value the default one.
     */
    public static final String UI_STYLE = "1";

    /**
     * The job detail page's style: "2" and "3" pick the alternative layouts; any other value the
     * default one.
     */
    public static String WORK_DETAIL_STYLE = "";

    public static final String VERSION_NAME = "1.0.0";
    public static final int VERSION_CODE = 1;
    public static final String BUILD_TAG = "release";
    public static final String VERSION_TAG = BUILD_TAG;
    /** Goes before the device id in the common parameters of a request. */
    public static final String DEVICE_ID_PREFIX = "android";

    /** The app's key towards its own servers (offline web config). */
    public static final String APP_KEY = "com.galrarel.customer";
    /** The WeChat open-platform app id; empty: none registered. */
    public static final String WX_APP_ID = "";
    /** Remote-config group holding the device-id SDK's certificate. */
    public static final String CERT_CONFIG_GROUP = "cert";
    /** Appended to the device id before hashing it into the config-center device id. */
    public static final String DEVICE_ID_SUFFIX = "_config";
    public static final String VERSION = VERSION_NAME;
    /**
     * The domain of the app's own web hosts (static pages, customer service).
     */
    public static final String DOMAIN = "app.example";

    public static final String USER_AGREEMENT_URL = ApiHosts.webHost + "agreement/user";
    public static final String PRIVACY_POLICY_URL = ApiHosts.webHost + "agreement/privacy";

    public static final String PURCHASE_PROTOCOL_URL = ApiHosts.webHost + "agreement/purchase";

    public static String getSdkShareInfoUrl() {
        return ApiHosts.webHost + "agreement/sdk-share";
    }
}
