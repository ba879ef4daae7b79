package app.core.offline.web;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import app.core.offline.trace.model.WebError;
import app.core.offline.trace.model.WebRequest;
import app.core.offline.trace.status.OfflineWebPageStatus;
import app.offline.WebErrorFilter;
import b.e0.jsbridge.CanIUseInjector;

import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.obdatix.offline.widget.EnhOfflineWebView;

/**
 * The app's web view client: passes page starts and finishes (with whether the page loaded
 * without a main-frame error) and URL loads to its listener, hands load errors the error filter
 * lets through to the web view's page status, and after a good load tells the page what the
 * bridge can do and lets the blank-page monitor check it.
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

    public interface PageListener {
        /**
         * @param isSuccess the page loaded without a main-frame error
         */
        void onPageFinish(String url, boolean isSuccess);

        void onPageStart(WebView view, String url, Bitmap favicon);

        boolean shouldOverrideUrlLoading(String url);
    }
}
