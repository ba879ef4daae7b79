package app.core.offline.web;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import app.core.offline.trace.model.WebError;
import app.core.offline.trace.model.WebRequest;
import app.core.offline.trace.status.OfflineWebPageStatus;
import app.device.ApiHosts;
import app.offline.WebErrorFilter;
import app.offline.cache.CurPkgCache;
import app.offline.log.AdLogger;
import app.offline.util.OfflinePackageUtil;
import b.e0.jsbridge.CanIUseInjector;
import b.e0.jsbridge.UrlHelper;

import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.obdatix.offline.info.OffPkgInfo;
import com.obdatix.offline.widget.EnhOfflineWebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Collections;

/**
 * The app's web view client: passes page starts and finishes (with whether the page loaded
 * without a main-frame error) and URL loads to its listener, hands load errors the error filter
 * lets through to the web view's page status, and after a good load tells the page what the
 * bridge can do and lets the blank-page monitor check it. A URL of the web host that a current
 * offline package holds (the package mirrors the host's paths, a folder's page being its index.html)
 * is answered from the package's unpacked files; any other URL goes to the network.
 */
public class OfflineWebViewClient extends BridgeWebViewClient {
    public final EnhOfflineWebView webView;
    public final Activity activity;
    public final CanIUseInjector canIUseInjector = new CanIUseInjector();
    public PageListener listener;
    public boolean mainFrameError;

    public OfflineWebViewClient(EnhOfflineWebView webView, Activity activity) {
        super(webView);
        this.webView = webView;
        this.activity = activity;
    }

    public void setListener(PageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        mainFrameError = false;
        if (listener != null) {
            listener.onPageStart(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (!mainFrameError) {
            canIUseInjector.inject(view);
            webView.getBlankMonitor().onPageFinished();
        }
        if (listener != null) {
            listener.onPageFinish(url, !mainFrameError);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (WebErrorFilter.isFilterError(error.getDescription())) {
            return;
        }
        if (request.isForMainFrame()) {
            mainFrameError = true;
        }
        OfflineWebPageStatus status = webView.getOfflineWebPageStatus();
        if (status != null) {
            status.onLoadError(new WebRequest(String.valueOf(request.getUrl()), request.isForMainFrame()),
                    new WebError(error.getErrorCode(), error.getDescription()));
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url)
                || (listener != null && listener.shouldOverrideUrlLoading(url));
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String url = String.valueOf(request.getUrl());
        for (OffPkgInfo info : CurPkgCache.getInstance().getCurConfig()) {
            File file = packageFile(info.projectName, request.getUrl());
            // a page that went blank three times for this version loads online
            if (file == null || request.isForMainFrame()
                    && OfflinePackageUtil.whiteScreenCountOver(info.projectName, UrlHelper.getSampleUrl(url))) {
                continue;
            }
            try {
                WebResourceResponse response = new WebResourceResponse(URLConnection.guessContentTypeFromName(file.getName()),
                        "UTF-8", 200, "OK", Collections.singletonMap("Access-Control-Allow-Origin", "*"), new FileInputStream(file));
                if (request.isForMainFrame()) {
                    webView.setBisName(info.projectName);
                    AdLogger.i("OfflineWebViewClient", info.projectName + "离线包页面：" + url);
                }
                return response;
            } catch (IOException e) {
                AdLogger.e("OfflineWebViewClient", e);
            }
        }
        if (request.isForMainFrame()) {
            webView.setBisName(null);
        }
        return null;
    }

    /**
     * The file of a project's current package at the URL's place under the web host, or null when the
     * project has no usable package (none, switched off, entry missing) or the package lacks the file.
     */
    public static File packageFile(String projectName, Uri uri) {
        Uri host = Uri.parse(ApiHosts.webHost);
        String path = uri.getPath();
        if (!TextUtils.equals(uri.getScheme(), host.getScheme()) || !TextUtils.equals(uri.getAuthority(), host.getAuthority())
                || path == null || !path.startsWith(host.getPath())
                || TextUtils.isEmpty(CurPkgCache.getInstance().getValidOffVersion(projectName))) {
            return null;
        }
        String name = path.substring(host.getPath().length());
        File file = new File(OfflinePackageUtil.getCurPkgPath(projectName), name.isEmpty() || name.endsWith("/") ? name + "index.html" : name);
        return file.isFile() ? file : null;
    }

    public interface PageListener {
        /**
         * @param isSuccess the page loaded without a main-frame error
         */
        void onPageFinish(String url, boolean isSuccess);

        void onPageStart(WebView view, String url, Bitmap favicon);

        boolean shouldOverrideUrlLoading(String url);
    }
}
