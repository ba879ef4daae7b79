package com.obdatix.offline.widget;

import android.content.Context;
import android.text.TextUtils;

import app.offline.OfflineManager;
import app.offline.WebPageRegistry;
import app.core.offline.trace.status.BlankMonitor;
import app.core.offline.trace.status.OfflineWebPageStatus;
import app.offline.core.trace.WebViewTraceInfo;
import b.e0.jsbridge.UrlHelper;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.obdatix.offline.proxy.IOfflineWebViewProxy;

import java.util.UUID;

/**
 * The app's web view: a bridge web view with a trace of its page (its id is also the view's tag
 * -241), the status that hears its load errors, a blank-page monitor, and whether the page draws
 * under the status bar.
 */
public class EnhOfflineWebView extends BridgeWebView implements IOfflineWebViewProxy {
    public static final int TRACE_ID_TAG = -241;

    private final WebViewTraceInfo webTraceInfo = new WebViewTraceInfo(UUID.randomUUID().toString());
    private final BlankMonitor blankMonitor = new BlankMonitor(this);
    private OfflineWebPageStatus offlineWebPageStatus;
    private boolean isImmersiveSticky;
    /**
     * The offline package the page comes from; null while it comes from the network.
     */
    public String bisName;

    public EnhOfflineWebView(Context context) {
        super(context);
        setTag(TRACE_ID_TAG, webTraceInfo.traceId);
    }

    public WebViewTraceInfo getWebTraceInfo() {
        return webTraceInfo;
    }

    public OfflineWebPageStatus getOfflineWebPageStatus() {
        return offlineWebPageStatus;
    }

    public void setOfflineWebPageStatus(OfflineWebPageStatus status) {
        this.offlineWebPageStatus = status;
    }

    public boolean isImmersiveSticky() {
        return isImmersiveSticky;
    }

    public void setIsImmersiveSticky(boolean immersiveSticky) {
        this.isImmersiveSticky = immersiveSticky;
    }

    public BlankMonitor getBlankMonitor() {
        return blankMonitor;
    }

    public void addOnBlankMonitorListener(BlankMonitor.OnBlankListener listener) {
        blankMonitor.addListener(listener);
    }

    @Override
    public boolean isOffline() {
        return bisName != null;
    }

    /**
     * The page now comes from the given package (null: from the network); the project it showed
     * before is no longer in use by this view, the new one is.
     */
    public void setBisName(String projectName) {
        if (TextUtils.equals(bisName, projectName)) {
            return;
        }
        WebPageRegistry pages = OfflineManager.getInstance().getPageManager();
        pages.removeProject(bisName);
        pages.addLoadProject(projectName);
        bisName = projectName;
    }

    @Override
    public String getBisName() {
        return bisName;
    }

    @Override
    public String getSimpleUrl() {
        return UrlHelper.getSampleUrl(getUrl());
    }

    @Override
    public void reLoadUrl(boolean force) {
        reload();
    }

    @Override
    public void destroy() {
        blankMonitor.stop();
        setBisName(null);
        super.destroy();
    }
}
