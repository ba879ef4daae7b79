/*
 * Finds the package of the active WebView provider and builds a WebView-style user agent from it.
 * getWebViewPackageInfo tries three sources in order: the public API on Android O and later, a
 * reflective call to WebViewFactory.getLoadedPackageInfo, and findWebViewPackageInfo. The last one
 * reflects the provider's package name and looks it up in PackageManager. getUserAgent uses the
 * provider's versionName, taken from getWebViewVersion, as the Chrome version.
 */
package com.solraren.sdk.basic.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WebViewHelper {
    /**
     * Get the package info of the active WebView provider.
     *
     * @param context Context to find the package in
     * @return package info of the provider, or null if it cannot be found
     */
    @Nullable
    public static PackageInfo getWebViewPackageInfo(@NonNull Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WebView.getCurrentWebViewPackage();
        }

        PackageInfo webViewPackage;
        try {
            // If the reflective call throws, null is returned at once and the package-name lookup
            // is not tried; that lookup runs only when the call returns null.
            webViewPackage = reflectLoadedPackageInfo();
        } catch (Throwable ignore) {
            return null;
        }
        if (webViewPackage != null) {
            return webViewPackage;
        }

        return findWebViewPackageInfo(context);
    }

    /**
     * 获取webview版本
     */
    public static String getWebViewVersion() {
        // Returns the empty string when no package is found or the lookup throws. A package
        // without a versionName gives null.
        String result = "";
        try {
            PackageInfo packageInfo = getWebViewPackageInfo(BYUtil.getCtx());
            if (packageInfo != null)
                result = packageInfo.versionName;
        } catch (Throwable ignore) {
        }
        return result;
    }

    /**
     * 获取用户代理
     */
    public static String getUserAgent() {
        String userAgentString = "";
        try {
            // Fills the Android release, device model, build ID and WebView version into a fixed
            // template. If formatting throws, the empty string is returned and still logged.
            userAgentString = String.format(
                    "Mozilla/5.0 (Linux; Android %s; %s Build/%s; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/%s Mobile Safari/537.36",
                    Build.VERSION.RELEASE, Build.MODEL, Build.ID, getWebViewVersion());
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

        BYLog.d("QUserAgent: " + userAgentString);

        return userAgentString;
    }

    @SuppressLint("PrivateApi")
    public static PackageInfo reflectLoadedPackageInfo() throws ClassNotFoundException
            , NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // Reflection exceptions propagate to the caller, which treats them as no package found.
        Class webViewFactoryClass = Class.forName("android.webkit.WebViewFactory");
        Method method = webViewFactoryClass.getMethod("getLoadedPackageInfo");
        return (PackageInfo) method.invoke(null);
    }


    @SuppressLint("PrivateApi")
    public static PackageInfo findWebViewPackageInfo(Context context) {
        String currentWebViewPackageName;
        try {
            // Up to Android M the name comes from WebViewFactory; later versions ask
            // WebViewUpdateService. Both are static methods, hence invoke(null).
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                Class webViewFactoryClass = Class.forName("android.webkit.WebViewFactory");
                Method method = webViewFactoryClass.getMethod("getWebViewPackageName");
                currentWebViewPackageName = (String) method.invoke(null);
            } else {
                Class webViewFactoryClass = Class.forName("android.webkit.WebViewUpdateService");
                Method method = webViewFactoryClass.getMethod("getCurrentWebViewPackageName");
                currentWebViewPackageName = (String) method.invoke(null);
            }
        } catch (Throwable e) {
            return null;
        }
        if (currentWebViewPackageName == null) {
            return null;
        }

        PackageManager packageManager = context.getPackageManager();
        try {
            // Flag 0 requests only the basic PackageInfo, which includes versionName.
            return packageManager.getPackageInfo(currentWebViewPackageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

}
