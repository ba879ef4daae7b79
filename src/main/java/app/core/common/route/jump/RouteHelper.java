package app.core.common.route.jump;

import android.app.Activity;

import app.route.RouteRequest;

/**
 * Opens the app's screens that several pages lead to.
 */
public class RouteHelper {
    /**
     * Opens the web page at the url.
     */
    public static void routeToQTuanBaoWebActivity(Activity activity, String url) {
        RouteRequest.newInstance("/common/baseweb").withString("prdUrl", url).navigation(activity);
    }
}
