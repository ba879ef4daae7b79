package app.jump;

import android.os.Bundle;

import app.route.RouteRequest;

/**
 * Jumps to third-party pages ("QTSThird", "TUIA"): the page the jump's parameters name opens in the web
 * container.
 */
public class CustomJumper {
    public static void jumpToCustom(String type, Bundle bundle) {
        JumpLog.log(JumpUtil.TAG, "jumpToCustom " + type);
        RouteRequest.newInstance(JumpUtil.webPageUrl).withBundle(bundle).navigation();
    }
}
