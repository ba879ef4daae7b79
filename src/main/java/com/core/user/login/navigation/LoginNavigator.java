package com.core.user.login.navigation;

import android.content.Context;
import android.os.Bundle;

import app.route.RouteRequest;

/**
 * Opens the login dispatch screen ("/login/login"), which picks one-click, Alipay or the login form.
 */
public class LoginNavigator {
    public static final String LOGIN_PATH = "/login/login";

    /**
     * extras may be null; they reach the login screens as they are.
     */
    public static void toLogin(Context context, Bundle extras) {
        RouteRequest request = RouteRequest.newInstance(LOGIN_PATH);
        if (extras != null) {
            request.withBundle(extras);
        }
        request.navigation(context);
    }
}
