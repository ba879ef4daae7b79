/*
 * Static entry point for offline packages. init stores the Application and OfflineParams, sends
 * logs and monitor output to the debug log, starts OfflineManager and loads the local caches.
 * requestConfig sends the ids of running packages, plus any configured client types that have no
 * package, to the config API. It then refreshes the running-package cache from the reply and hands
 * the upgrade list to OfflineUpdateChecker, which drives the callback. The static requesting flag
 * and lastRequestTime throttle requests that are not forced. init must run first, because getKey,
 * getOfflineHost and requestConfig read params.
 */
package app.offline;

import android.app.Application;
import android.text.TextUtils;

import app.config.AppConfig;
import app.common.base.CommonModule;
import com.obdatix.http.ApiServiceFactory;
import app.offline.api.OfflineApi;
import app.offline.cache.CurPkgCache;
import app.offline.cache.NewPkgCache;
import app.offline.log.AdLogger;
import app.offline.log.DebugLogHelper;
import app.offline.log.OfflineLogSink;
import app.offline.monitor.core.MonitorCallback;
import app.offline.util.FileCleaner;
import app.device.json.AdJsonUtil;
import app.offline.util.OfflinePackageUtil;
import app.offline.webview.WebViewPreloader;
import app.offline.webview.cache.WebViewCacheManager;

import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.jsbridge.JsBridgeManager;
import com.obdatix.offline.info.NewOffPkgInfo;
import com.obdatix.offline.info.OffPkgInfo;
import com.obdatix.offline.info.OfflineConfigResp;
import com.obdatix.offline.info.ReportLog;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import lib.support.SupportLib;

import retrofit2.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 离线包管理类
 *
 */
public class OfflinePkgManager {

    public static final String TAG = "OfflinePkgManager";

    /**
     * Set only when a request gets an HTTP response, with or without a body; zero means there has
     * been no response yet.
     */
    private static long lastRequestTime = 0;

    /**
     * True from the start of requestConfig until its response or error consumer runs, forced
     * requests included.
     */
    private static boolean requesting;

    public static boolean inBackground = false;

    public static Application app;

    public static OfflineParams params;


    /**
     * 清空目标文件夹下的所有文件
     */
    public static void cleanH5Res(final String appName) {
        String bisPath = OfflinePackageUtil.getBisDir(appName);
        // Deletes the cur/qtsjs folder under the business directory of the given app name.
        File qtsjsFiles = new File(bisPath + File.separator + "cur" + File.separator + "qtsjs");
        FileCleaner.deleteDir(qtsjsFiles);
    }


    /**
     * 清理当前离线包
     */
    public static void cleanCurOffPkg() {
        // Clears the running cache first and queues a CleanTask when OfflineManager is
        // initialised, then clears the downloaded-but-pending cache.
        OfflineUpdateChecker.clean();
        NewPkgCache.getInstance().clean();
    }

    /**
     * 获取运行中的离线包列表
     */
    public static List<OffPkgInfo> getCurConfig() {
        return CurPkgCache.getInstance().getCurConfig();
    }

    public static String getCurConfigStr() {
        return OfflinePackageUtil.getCurPkgConfig();
    }

    public static String getKey() {
        String key;
        // PRE maps to pre, DEV to dev and PRODUCE to product; any other value, TEST included, maps
        // to test, and a null environment makes the string switch throw NullPointerException.
        switch (params.getSwitchParams().getEnv()) {
            case "PRE":
                key = "pre";
                break;
            case "DEV":
                key = "dev";
                break;
            case "PRODUCE":
                key = "product";
                break;
            default:
                key = "test";
                break;
        }
        return key;
    }

    public static String getOfflineHost() {
        return params.getSwitchParams().getOfflineHost();
    }

    public static List<NewOffPkgInfo> getRemoteConfig() {
        return NewPkgCache.getRemoteConfig();
    }

    public static void initLocalConfigs() {
        OfflineUpdateChecker.initLocalConfig();
    }

    /**
     * 获取离线包当前有效的版本
     */
    public static String getValidOffVersion(String bisName) {
        return CurPkgCache.getInstance().getValidOffVersion(bisName);
    }

    public static void init(Application app, OfflineParams offlineParams) {
        OfflinePkgManager.app = app;
        params = offlineParams;
        // Logger and monitor are set on params before OfflineManager.init receives them.
        params.logger(DebugLogHelper.LOGGER);
        //监视器输出到调试日志
        params.monitor(new MonitorCallback() {
            @Override
            public void monitorSummary(String name, float value, HashMap<String, Object> params, String extraMsg) {
                DebugLogHelper.d("monitorSummary", name + ":" + value + "  params:" + params + "  extra:" + extraMsg);
            }

            @Override
            public void report(String monitorName, ReportLog reportLog) {
                DebugLogHelper.reportLog(reportLog);
            }
        });
        // MD5 checking is skipped only when the environment is exactly TEST.
        params.setIgnoreCheckMd5("TEST".equals(params.getSwitchParams().getEnv()));

        OfflineManager.getInstance().init(OfflinePkgManager.app, OfflinePkgManager.params);
        initLocalConfigs();
        SupportLib.init(AppConfig.CONFIG);
        JsBridgeManager.init();
        CommonModule.init(app);

        WebViewPreloader.preloadWebView(app);
        WebViewCacheManager.init(app, 1);
    }

    public static boolean isAppBackground() {
        return inBackground;
    }

    public static void onBecameBackground() {
        inBackground = true;
    }

    public static void onBecameForeground() {
        inBackground = false;
    }

    public static void requestConfig() {
        // Throttled request with no callback, so a refusal is silent.
        requestConfig(false, null);
    }

    /**
     * 设置调试日志输出
     */
    public static void setLogger(OfflineLogSink offlineLogSink) {
        DebugLogHelper.setDebugLogger(offlineLogSink);
    }

    /**
     * 请求离线包配置
     */
    public static void requestConfig(boolean ignoreInterval, final OfflineUpdateCallback callback) {
        // Unless forced, a request is refused while another is in flight, inside the internal
        // package process, or within 60 s of the last response, and the refusal goes to onError
        // with a null package; e.g. a response at t refuses a call at t+30 s and accepts one at
        // t+60 s.
        if (!ignoreInterval) {
            if (requesting || WebEngine.isInternalPkgProcess()) {
                if (callback != null) {
                    callback.onError(null, new RuntimeException("正在请求中"));
                }
                return;
            }
            if (lastRequestTime > 0 && (System.currentTimeMillis() - lastRequestTime) < (60 * 1000)) {
                if (callback != null) {
                    callback.onError(null, new RuntimeException("距上次请求小于60s"));
                }
                return;
            }
        }
        // Set for forced requests too, so throttled calls made meanwhile are refused.
        requesting = true;
        HashMap<String, Object> params = new HashMap<>();
        String accountId = OfflinePkgManager.params.getSwitchParams().getAccountId();
        if (!TextUtils.isEmpty(accountId)) {
            params.put("userId", accountId);
        }
        params.put("configType", 1);

        List<OffPkgInfo> curConfig = getCurConfig();

        List<HashMap<String, Object>> clientInfoList = new ArrayList<>();
        // Copied so that crossing types off below leaves the configured list untouched.
        List<Integer> clientTypes = new ArrayList<>(OfflinePkgManager.params.getSwitchParams().getClientTypes());

        // E.g. running packages of types 1 and 2 with configured types [1, 3] give entries {1,
        // id}, {2, id} and {3}, the last without an id.
        if (curConfig != null && !curConfig.isEmpty()) {
            for (OffPkgInfo config : curConfig) {
                HashMap<String, Object> clientInfo = new HashMap<>();
                clientInfo.put("clientType", config.clientType);
                clientInfo.put("id", config.id);
                clientInfoList.add(clientInfo);
                if (!clientTypes.isEmpty()) {
                    // The Integer cast makes List.remove drop the matching value rather than the
                    // element at that index, and only its first occurrence.
                    clientTypes.remove((Integer) config.clientType);
                }
            }
        }

        if (!clientTypes.isEmpty()) {
            for (Integer clientType : clientTypes) {
                HashMap<String, Object> clientInfo = new HashMap<>();
                clientInfo.put("clientType", clientType);
                clientInfoList.add(clientInfo);
            }
        }
        params.put("clientInfo", AdJsonUtil.gson.toJson(clientInfoList));

        OfflineApi api = ApiServiceFactory.create(OfflineApi.class);
        // Subscribed on the io scheduler, so both consumers, and any callback they call directly,
        // run on a background thread.
        api.getOffline(params)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Response<BaseResponse<OfflineConfigResp>>>() {
                               @Override
                               public void accept(Response<BaseResponse<OfflineConfigResp>> response) throws Exception {
                                   if (response.body() != null) {
                                       OfflineConfigResp resp = response.body().getData();
                                       if (resp != null) {
                                           // The running cache is refreshed before checkUpdate, so
                                           // needsUpdate compares against the server's list of
                                           // running packages.
                                           CurPkgCache.getInstance().refreshCurPkgConfig(resp.offlineConfigs);
                                           OfflineUpdateChecker.checkUpdate(resp.upgradeConfigs, callback);
                                       } else {
                                           AdLogger.e(TAG, "获取离线包配置异常");
                                           if (callback != null) {
                                               callback.onError(null, new RuntimeException("获取离线包配置异常"));
                                           }
                                       }
                                   } else {
                                       if (callback != null) {
                                           callback.onError(null, new RuntimeException("获取离线包配置异常"));
                                       }
                                   }
                                   // The throttle time is recorded for any response, with or
                                   // without data, after the callback work above has returned.
                                   OfflinePkgManager.setLastRequestTime(System.currentTimeMillis());
                                   OfflinePkgManager.setRequesting(false);
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   AdLogger.e(TAG, throwable.getMessage());
                                   // This path clears the flag but leaves lastRequestTime alone,
                                   // so a failed request can be retried without the 60-second
                                   // wait.
                                   OfflinePkgManager.setRequesting(false);
                                   if (callback != null) {
                                       callback.onError(null, throwable);
                                   }
                               }
                           }
                );
    }

    private static long setLastRequestTime(long timeMs) {
        lastRequestTime = timeMs;
        return timeMs;
    }

    private static boolean setRequesting(boolean isRequest) {
        requesting = isRequest;
        return isRequest;
    }
}
