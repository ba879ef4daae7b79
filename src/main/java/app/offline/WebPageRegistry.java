/*
 * Tracks the WebViews in use and the project names being loaded, in two synchronized lists shared
 * by the methods below. reload loads again every registered page of a given business name.
 */
package app.offline;

import android.text.TextUtils;

import app.offline.log.AdLogger;
import app.offline.web.OfflineWebView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 正在加载或在页面栈中的Webview注册类
 *
 */
public class WebPageRegistry {

    public static final String TAG = "i";

    /**
     * 所有正在使用的offlineWebview
     */
    public final List<OfflineWebView> pages = Collections.synchronizedList(new LinkedList<OfflineWebView>());

    /**
     * 正在加载的url和已显示到屏幕上的url都归属为加载的url
     */
    public final List<String> loadingProjects =
            Collections.synchronizedList(new LinkedList<String>());

    /**
     * 离线包是否正在使用
     */
    public boolean isInUse(String projectName) {
        return loadingProjects.contains(projectName);
    }

    public void addLoadProject(String projectName) {
        if (!TextUtils.isEmpty(projectName)) {
            // Duplicates are kept, so a name added twice stays in use until it is removed twice.
            loadingProjects.add(projectName);
        }
    }


    public void removeProject(String url) {
        if (!TextUtils.isEmpty(url)) {
            loadingProjects.remove(url);
        }
    }


    /**
     * 注册当前的webview，用于在网络回来的时候刷新所有正在打开的webview
     */
    public void addPage(OfflineWebView webView) {
        // A page that is already registered is not added again.
        if (pages.contains(webView)) {
            return;
        }
        pages.add(webView);
        AdLogger.i(TAG, "add " + pages.size());
    }

    /**
     * 移除已注册的webview
     */
    public void remove(OfflineWebView webView) {
        pages.remove(webView);
        AdLogger.i(TAG, "remove " + pages.size());
    }

    /**
     * 重新加载相同的url链接
     *
     * @param bisName 页面需要加载的离线包
     */
    public void reload(String bisName) {
        // Iterates a copy, so pages may register or unregister during reLoadUrl without breaking
        // the loop.
        for (OfflineWebView page : new LinkedList<OfflineWebView>(pages)) {
            if (page.getBisName().equals(bisName)) {
                page.reLoadUrl(false);
            }
        }
    }

}
