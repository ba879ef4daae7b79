/*
 * Builds a JSON description of the native bridge methods that exist and injects it into a WebView
 * as window.WebViewJavascriptBridgeCanIUse. init walks the host and normal route tables, records
 * the names of each routed class's @JsBridgeMethod methods, and caches the Gson output in static
 * fields once it succeeds. inject calls init lazily, then runs a script that sets the global only
 * if it is absent. The per-instance injected flag records whether this injector's script was the
 * one that set it.
 */
package b.e0.jsbridge;

import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import app.base.jsbridge.handler.JsBridgeApi;
import app.base.jsbridge.handler.JsBridgeMethod;
import app.base.jsbridge.report.BridgeReporter;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import app.core.route.RouteRegistry;

import com.obdatix.jsbridge.JsBridgeManager;
import com.obdatix.jsbridge.bean.ImplMethodInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CanIUseInjector {
  public static final String VERSION = "1.0.0";

  /**
   * Stays null until init succeeds; inject reads null as a reason to try init again.
   */
  public static String nativeImplMethods;

  public static ImplMethodInfo nativeImplMethodInfo;

  public boolean hasInject() {
    return injected;
  }

  public boolean injected;

  /**
   * Every route with a non-null destination gets an entry keyed by its route path, even classes
   * that are not JsBridgeApi, which get an empty map. Example: a JsBridgeApi at /a with methods
   * annotated share and, with an empty value, foo() yields /a -> {method: [share, foo]}. A later
   * call with the same path replaces the earlier entry.
   */
  public static void collectMethods(HashMap<String, RouteMeta> map,
      Map<String, Object> methodMap) {
    if (map == null || map.isEmpty()) {
      return;
    }
    for (Map.Entry<String, RouteMeta> entry : map.entrySet()) {
      Class<?> clazz = entry.getValue().getDestination();
      String classPath = entry.getKey();
      if (clazz == null) {
        continue;
      }
      HashMap<String, List<String>> methodsMap = new HashMap<>();
      methodMap.put(classPath, methodsMap);
      boolean isAssignableFrom = JsBridgeApi.class.isAssignableFrom(clazz);
      if (isAssignableFrom) {
        try {
          // getDeclaredMethods covers only methods declared on this class, not inherited ones. A
          // reflection failure is swallowed and leaves the class with an empty map.
          Method[] methods = clazz.getDeclaredMethods();
          if (methods.length > 0) {
            List<String> methodList = new ArrayList<>();
            for (Method method : methods) {
              // 遍历该类的所有方法
              JsBridgeMethod method_anno = method.getAnnotation(
                  JsBridgeMethod.class);  // 获取方法上的指定注解
              if (method_anno != null) {
                String methodName = method_anno.value();
                if (TextUtils.isEmpty(methodName)) {
                  methodName = method.getName();
                }
                methodList.add(methodName);
              }
            }
            if (!methodList.isEmpty()) {
              methodsMap.put("method", methodList);
            }
          }
        } catch (Exception ignored) {

        }
      }
    }
  }

  public static ImplMethodInfo getNativeImplMethodInfo() {
    return nativeImplMethodInfo;
  }

  public static String getNativeImplMethods() {
    return nativeImplMethods;
  }

  public static void init() {
    if (nativeImplMethods != null) {
      return;
    }
    nativeImplMethodInfo = new ImplMethodInfo();
    nativeImplMethodInfo.methods = new HashMap<>();
    collectMethods(RouteRegistry.getHostMap(), nativeImplMethodInfo.methods);
    collectMethods(RouteRegistry.getNormalMap(),
        nativeImplMethodInfo.methods);
    // Emptiness here means neither table had a route with a destination. nativeImplMethods then
    // stays null, so the next inject runs init again.
    if (nativeImplMethodInfo.methods == null || nativeImplMethodInfo.methods.isEmpty()) {
      BridgeReporter.reportError("", "NativeImplMethodException",
          "canUse获取原生桥接异常");
      return;
    }
    nativeImplMethodInfo.version = VERSION;
    nativeImplMethods =
        JsBridgeConstants.gson.toJson(nativeImplMethodInfo);
  }

  public void inject(WebView webView) {
    if (nativeImplMethods == null) {
      init();
    }
    if (nativeImplMethods == null) {
      return;
    }

    if (webView != null) {
      // The script returns 1 when the global already exists and 0 after setting it.
      // evaluateJavascript passes these back as the strings "1" and "0".
      final String script =
          "javascript:(function() { " +
              "if (window.WebViewJavascriptBridgeCanIUse) { return 1; } " +
              "window.WebViewJavascriptBridgeCanIUse = " +
              nativeImplMethods +
              "; return 0; })();";
      webView.evaluateJavascript(script,
          new ValueCallback<String>() {
            @Override public void onReceiveValue(String s) {
              String traceId = JsBridgeManager.getTraceId(webView);
              if ("0".equals(s)) {
                // Set only when this call created the global; an existing global leaves injected
                // unchanged.
                injected = true;
                BridgeReporter.reportLog(traceId,
                    "CanUseInjectSuccess",
                    "CanIUse inject success");
              } else if ("1".equals(s)) {
                BridgeReporter.reportLog(traceId,
                    "CanUseInjectSuccess",
                    "CanIUse has inject");
              } else {
                BridgeReporter.reportError(traceId,
                    "CanUseInjectFailed",
                    "inject falied:" + s);
              }
            }
          });
    }
  }
}
