/*
 * Launches a WeChat mini program through the WeChat OpenSDK, sending a request with the user name,
 * path and the program type taken from RouteRequest.
 */
package app.jump;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.config.AppConfig;
import app.route.RouteRequest;

/**
 * 小程序跳转
 */
public class WxMiniJumper {
    public static void jumpToWXMini(Context context, String userName, String path) {
        jumpToWXMini(context, userName, path, AppConfig.wxAppId);
    }

    public static void jumpToWXMini(Context context, String userName, String path, @Nullable String WXAppId) {
        // A null or empty WXAppId falls back to AppConfig.wxAppId, which JumpUtil.setWXAppId sets.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, TextUtils.isEmpty(WXAppId) ? AppConfig.wxAppId : WXAppId);

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = RouteRequest.miniProgramType;
        iwxapi.sendReq(req);
    }
}
