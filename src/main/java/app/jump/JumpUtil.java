/*
 * Resolves a jump key to a destination and starts it. The resolving jump overload looks the key up
 * in the web, flutter and native maps, in that order, and builds a list of candidate targets. A
 * web or flutter hit becomes the single container route, with the resolved URL passed in the
 * bundle; a native hit is split on "|". jumpLoop tries the candidates one by one, moving on when a
 * route is lost or a class is missing. All state is static and unsynchronized, and the maps must
 * be filled through the init and update methods before keys can resolve.
 */
package app.jump;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.google.gson.reflect.TypeToken;
import com.obdatix.lib.qtsrouterapi.route.entity.BaseJumpEntity;
import com.obdatix.lib.qtsrouterapi.route.entity.JumpParamEntity;
import com.obdatix.lib.qtsrouterapi.route.entity.JumpUrlEntity;

import app.config.AppConfig;
import app.interceptor.JumpExecutor;
import app.interceptor.JumpInterceptor;
import app.route.JumpNavigationCallback;
import app.route.RouteRequest;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JumpUtil {

	public static final String TAG = "JumpUtil";

	/**
	 * Container route used for every flutter key; setFlutterPageUrl replaces it, as setWebPageUrl
	 * does for the web route below.
	 */
	public static String flutterPageUrl = "/main/flutter";
	public static String webPageUrl = "/common/baseweb";

	/**
	 * Notified with the entity whenever jump or jumpFailed reports a failure.
	 */
	public static JumpNavigationCallback navigationCallback;

	/**
	 * Filled in place by JumpIniter and the update methods; a value may list several targets
	 * separated by "|".
	 */
	public static final Map<String, String> nativeRouteMap = new HashMap<>();
	/**
	 * initFlutterRouteMap replaces this reference with the caller's map instead of copying it, so
	 * later changes to that map show here.
	 */
	public static Map<String, String> flutterRouteMap = new HashMap<>();
	public static Map<String, String> webRouteMap = new HashMap<>();

	public static ArrayList<JumpInterceptor> preInterceptors = new ArrayList<>();

	/**
	 * Prefix used by buildResumeUrl; while it stays empty, resume URLs start with "resume/".
	 */
	public static String offlineWebHostUrl = "";
	public static JumpIniter nativeJumpIniter;

	public static void addPreInterceptor(JumpInterceptor interceptor) {
		preInterceptors.add(interceptor);
	}

	/**
	 * Appends only String and boxed scalar values, skipping arrays, bundles and parcelables, and
	 * does not URL-encode them. The "webParams" value is appended as it stands, without a key.
	 */
	public static String appendBundleToUrl(Bundle bundle, String url) {
		Set<String> keys = bundle.keySet();
		StringBuilder paramString = new StringBuilder();
		for (String key : keys) {
			Object item = bundle.get(key);
			if (item instanceof String
					|| item instanceof Character
					|| item instanceof Integer
					|| item instanceof Float
					|| item instanceof Long
					|| item instanceof Double
					|| item instanceof Byte
					|| item instanceof Boolean) {
				paramString.append("&");
				if (key.equals("webParams")) {
					paramString.append(item);
				} else {
					paramString.append(key);
					paramString.append("=");
					paramString.append(item);
				}
			}
		}
		if (!url.contains("?")) {
			paramString.replace(0, 1, "?");
		}
		paramString.insert(0,url);

		return paramString.toString();
	}

	/**
	 * Parses a JSON list of key/value entries and applies the same "?"/"&" rule, skipping entries
	 * with an empty key or value. Any parse failure returns webUrl unchanged.
	 */
	public static String appendParamsToUrl(String jsonParam, String webUrl) {
		try {
			List<JumpParamEntity> customParams = JsonParser.parseString2List(jsonParam, JumpParamEntity.class);
			StringBuilder paramString = new StringBuilder();
			for (JumpParamEntity entity : customParams) {
				if (!TextUtils.isEmpty(entity.key) && !TextUtils.isEmpty(entity.value)) {
					paramString.append("&");
					paramString.append(entity.key);
					paramString.append("=");
					paramString.append(entity.value);
				}
			}
			if (!webUrl.contains("?")) {
				paramString.replace(0, 1, "?");
			}
			paramString.insert(0,webUrl);
			return paramString.toString();
		} catch (Exception e) {

		}

		return webUrl;
	}

	public static void startJumpLoop(Context context, String[] targetUrl, int i,
			Bundle bundle, JumpCallback callBack, int requestCode, Integer customizeFlags) {
		jumpLoop(context, targetUrl, i, bundle, callBack, requestCode, customizeFlags);
	}

	public static void jumpLoop(final Context context, final String[] targetUrl, int i,
			final Bundle bundle, final JumpCallback callBack, final int requestCode, final Integer customizeFlags) {

		// Running past the last candidate, or starting with an empty array, reports ERROR_UNKNOWN.
		if (targetUrl.length <= i) {
			if (callBack != null) {
				callBack.onFailed(JumpCallback.ERROR_UNKNOWN);
			}
			return;
		}

		String target = targetUrl[i];
		JumpLog.log(TAG, "jumpLoop start jump targetUrl = " + target);

		// These three special targets read their inputs from the bundle, and no JumpCallback
		// method is called for them.
		if (target.equals("WXMini")) {
			WxMiniJumper.jumpToWXMini(
					context,
					bundle.getString("userName"),
					bundle.getString("path"),
					bundle.getString("appId"));
		} else if (target.equals("QTSThird")) {
			CustomJumper.jumpToCustom("QTSThird", bundle);
		} else if (target.equals("TUIA")) {
			CustomJumper.jumpToCustom("TUIA", bundle);
		} else if (target.startsWith("/")) {
			RouteRequest route = RouteRequest.newInstance(target).withBundle(bundle);
			// onLost retries with the next candidate, onFound reports success, onArrival reports
			// finish, and onInterrupt does nothing.
			NavigationCallback callback = new NavigationCallback() {
				@Override
				public void onFound(Postcard postcard) {
					if (callBack != null) {
						callBack.onSuccess();
					}
				}

				@Override
				public void onLost(Postcard postcard) {
					jumpLoop(context, targetUrl, i + 1, bundle, callBack, requestCode, customizeFlags);
				}

				@Override
				public void onArrival(Postcard postcard) {
					if (callBack != null) {
						callBack.onFinish();
					}
				}

				@Override
				public void onInterrupt(Postcard postcard) {

				}
			};
			if (customizeFlags != null) {
				route.withFlags(customizeFlags);
			}
			// Results are requested only for requestCode >= 0 with an Activity context; the -1
			// passed by jumpPage and the other entry points starts a plain navigation.
			if (requestCode >= 0 && context instanceof Activity) {
				route.navigation((Activity) context,requestCode, callback);
			} else {
				route.navigation(context, callback);
			}
		} else {
			// Any other target is taken as a fully qualified class name; false moves on to the
			// next candidate.
			boolean isJumpSuccess = jumpWithActivityName(context, target, bundle, requestCode, customizeFlags);
			if (isJumpSuccess) {
				if (callBack != null) {
					callBack.onSuccess();
				}
			} else {
				jumpLoop(context, targetUrl, i + 1, bundle, callBack, requestCode, customizeFlags);
			}
		}
	}

	/**
	 * Returns false on ClassNotFoundException or any other exception, so the caller can fall back
	 * instead of crashing.
	 */
	public static boolean jumpWithActivityName(Context context, String type, Bundle bundle, int requestCode, Integer customizeFlags){
		try {
			Class c = Class.forName(type);

			JumpLog.log(TAG, "jumpWithActivityName class found = " + type);

			Intent intent = new Intent(context, c);
			intent.putExtras(bundle);
			if (customizeFlags != null) {
				//通过默认的设置不满足需求时，可通过flags自行设置
				intent.setFlags(customizeFlags);
			}
			if (requestCode >= 0 && context instanceof Activity) {
				((Activity) context).startActivityForResult(intent, requestCode);
			} else {
				if (!(context instanceof Activity)) {
					// A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity;
					// this setFlags overwrites any customizeFlags set above.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

					JumpLog.log(TAG, "jumpWithActivityName context is not activity ");
				}
				context.startActivity(intent);
			}

			return true;
		}catch (ClassNotFoundException e) {
			e.printStackTrace();
			JumpLog.log(TAG, "jumpWithActivityName class not found");
			return false;
		}catch (Exception e){
			JumpLog.log(TAG, "jumpWithActivityName other exception with " + e);
			return false;
		}
	}

	public static void setOfflineWebHostUrl(String url) {
		offlineWebHostUrl = url;
	}

	public static Map<String, String> getFlutterRouteMap() {
		return flutterRouteMap;
	}

	public static Map<String, String> getNativeRouteMap() {
		return nativeRouteMap;
	}

	public static Map<String, String> getWebRouteMap() {
		return webRouteMap;
	}

	/**
	 * Appends the entity's JSON params first and then the bundle values.
	 */
	public static String mergeJumpParams(String url, Bundle bundle, BaseJumpEntity jumpEntity) {
		if (!TextUtils.isEmpty(jumpEntity.param)) {
			url = appendParamsToUrl(jumpEntity.param, url);
		}

		if (bundle != null) {
			url = appendBundleToUrl(bundle, url);
		}
		return url;
	}

	public static Bundle parseParamsToBundle(String jsonParam, Bundle bundle) {
		if (bundle == null) {
			bundle = new Bundle();
		}
		if (TextUtils.isEmpty(jsonParam)) {
			return bundle;
		}
		List<JumpParamEntity> customParams = null;
		try {
			// Returns null, not the bundle, when the JSON fails to parse; the web and flutter
			// branches of jump treat null as a failure. Each value is stored as a String, and a
			// later duplicate key overwrites an earlier one.
			customParams = JsonParser.gson.fromJson(jsonParam, new TypeToken<List<JumpParamEntity>>() {}.getType());
		} catch (Exception e) {
			return null;
		}
		if (customParams != null && customParams.size() > 0) {
			for (JumpParamEntity param : customParams) {
				bundle.putString(param.key, param.value);
			}
		}
		return bundle;
	}

	public static void initFlutterRouteMap(Map<String, String> flutterRouteMap) {
		JumpUtil.flutterRouteMap = flutterRouteMap;
	}


	public static void initNativeRouteMap(JumpIniter jumpIniter){
		// Keeping the initer lets jump and jumpFailed call initJump again later if the native map
		// is still empty.
		nativeJumpIniter = jumpIniter;
		if(jumpIniter != null){
			jumpIniter.initJump(nativeRouteMap);
		}
	}

	public static void initWebRouteMap(Map<String, String> webRouteMap) {
		JumpUtil.webRouteMap.putAll(webRouteMap);
		for (Map.Entry<String, String> entry : webRouteMap.entrySet()) {
			try {
				String[] temp = entry.getValue().split("#/");
				String keyWithoutParams = temp[1];
				int start = keyWithoutParams.indexOf("?");
				if (start > 0) {
					keyWithoutParams = keyWithoutParams.substring(0, start);
				}
				JumpUtil.webRouteMap.put(keyWithoutParams, entry.getValue());
			} catch (Exception e) {
				//ignore
			}
		}
	}

	public static void jump(Context context, BaseJumpEntity jumpEntity) {
		jump(context, jumpEntity, null);
	}

	public static void jump(Context context, BaseJumpEntity jumpEntity, Bundle bundle) {
		// These entry points pass requestCode -1 to a JumpExecutor together with the registered
		// pre-interceptors.
		JumpExecutor executor = new JumpExecutor(context, preInterceptors, jumpEntity, null, -1, bundle);
		executor.start();
	}

	/**
	 * 跳转页面接口
	 *<p>
	 * 可传入自定义jumpKey（定义自己的key路由地址）或者代码中key
	 * <p>
	 * 可通过bundle传参
	 */
	public static void jumpPage(Context context, String jumpKey, Bundle bundle) {
		BaseJumpEntity entity = new BaseJumpEntity();
		entity.jumpKey = jumpKey;
		JumpExecutor executor = new JumpExecutor(context, preInterceptors, entity, null, -1, bundle);
		executor.start();
	}

	public static void jumpPageResult(Context context, String jumpKey, Bundle bundle, int requestCode) {
		BaseJumpEntity entity = new BaseJumpEntity();
		entity.jumpKey = jumpKey;
		JumpExecutor executor = new JumpExecutor(context, preInterceptors, entity, null, requestCode, bundle);
		executor.start();
	}

	public static void jumpWithTargetUrl(Context context, String target, String jsonParams) {
		jumpWithTargetUrl(context, target, jsonParams, null);
	}

	/**
	 * Skips the route maps and interceptors: target must be a class name, and the JSON params
	 * become String extras.
	 */
	public static void jumpWithTargetUrl(Context context, String target, String jsonParams, Integer customizeFlags) {
		jumpWithActivityName(context, target, parseParamsToBundle(jsonParams, null), -1, customizeFlags);
	}

	/**
	 * The order of lookups means a key found in webRouteMap wins over the same key in the flutter
	 * or native maps.
	 */
	public static void jump(Context context, BaseJumpEntity jumpEntity, JumpCallback callBack, int requestCode, Bundle bundle) {
		if (jumpEntity == null) {
			return;
		}
		JumpLog.log(TAG, "start jump");
		String jumpKey = jumpEntity.jumpKey;
		if (TextUtils.isEmpty(jumpKey)) {
			JumpLog.log(TAG, "start isEmpty");
			jumpFailed(jumpEntity, callBack);
			return;
		}
		JumpLog.log(TAG, "start jump jumpKey = " + jumpKey);

		String webUrl = jumpKey != null ? webRouteMap.get(jumpKey) : null;
		if (webUrl != null) {
			String[] jumpUrl = new String[] {webPageUrl};
			// mergeJumpParams runs before parseBundleData copies jumpParam into param, so the URL
			// carries only param as it was on entry.
			String webLoadUrl = mergeJumpParams(webUrl, bundle, jumpEntity);
			Bundle output = parseBundleData(jumpEntity, bundle);
			if (output == null) {
				jumpFailed(jumpEntity, callBack);
				return;
			}
			output.putString("targetUrl", webLoadUrl);
			jumpLoop(context, jumpUrl, 0, output, callBack, requestCode, jumpEntity.customizeFlags);
			return;
		}

		String flutterUrl = flutterRouteMap.get(jumpKey);
		if (flutterUrl != null) {
			String[] jumpUrl = new String[] {flutterPageUrl};
			Bundle output = parseBundleData(jumpEntity, bundle);
			if (output == null) {
				jumpFailed(jumpEntity, callBack);
				return;
			}
			output.putString("flutterUrl", flutterUrl);
			jumpLoop(context, jumpUrl, 0, output, callBack, requestCode, jumpEntity.customizeFlags);
			return;
		}

		if (!TextUtils.isEmpty(nativeRouteMap.get(jumpKey))) {
			// Fallbacks are tried left to right; for example, "/a/b|com.x.Main" tries the route
			// first and then the class.
			String[] targetUrl = nativeRouteMap.get(jumpKey).trim().split("\\|");
			Bundle output = parseBundleData(jumpEntity, bundle);
			jumpLoop(context, targetUrl, 0, output, callBack, requestCode, jumpEntity.customizeFlags);
		} else {
			JumpLog.log(TAG, "start isEmpty");

			if (callBack != null) {
				// ERROR_EMPTY marks an unknown key, while other failures use ERROR_UNKNOWN.
				callBack.onFailed(JumpCallback.ERROR_EMPTY);
			}

			if (navigationCallback != null) {
				navigationCallback.onFailed(jumpEntity);
			}

			// If the native map was never filled, an unknown key runs the stored initer, so a
			// later jump with the same key can resolve.
			if(nativeJumpIniter != null && nativeRouteMap.size() == 0){
				nativeJumpIniter.initJump(nativeRouteMap);
			}
		}
	}

	public static void jumpFailed(BaseJumpEntity jumpEntity, JumpCallback callBack){
		if (callBack != null) {
			callBack.onFailed(JumpCallback.ERROR_UNKNOWN);
		}

		if (navigationCallback != null) {
			navigationCallback.onFailed(jumpEntity);
		}

		if(nativeJumpIniter != null && nativeRouteMap.isEmpty()){
			nativeJumpIniter.initJump(nativeRouteMap);
		}
	}

	/**
	 * Changes the entity: a non-empty jumpParam overwrites param. Adds shareImage and jumpKey as
	 * extras, and returns null when param holds JSON that does not parse.
	 */
	public static Bundle parseBundleData(BaseJumpEntity jumpEntity, Bundle bundle) {
		if (bundle == null) {
			bundle = new Bundle();
		}
		if (!TextUtils.isEmpty(jumpEntity.shareImage)) {
			bundle.putString("shareImage", jumpEntity.shareImage);
		}
		if(!TextUtils.isEmpty(jumpEntity.jumpParam)){
			jumpEntity.param = jumpEntity.jumpParam;
		}
		if(!TextUtils.isEmpty(jumpEntity.jumpKey)){
			bundle.putString("jumpKey",jumpEntity.jumpKey);
		}
		if(!TextUtils.isEmpty(jumpEntity.param)){
			bundle = parseParamsToBundle(jumpEntity.param, bundle);
		}
		return bundle;
	}

	public static void setFlutterPageUrl(String url) {
		flutterPageUrl = url;
	}

	public static void setJumpNavigationCallback(JumpNavigationCallback callback) {
		navigationCallback = callback;
	}

	public static void setWXAppId(String wxAppId) {
		AppConfig.wxAppId = wxAppId;
	}

	public static void setWebPageUrl(String url) {
		webPageUrl = url;
	}

	public static String buildResumeUrl(String url) {
		return JumpUtil.offlineWebHostUrl + "resume/#/" + url + "?displayAppHead=0&statusBarColor=1&startLoading=1";
	}

	/**
	 * Prefers the app's private file over the bundled asset. A missing, unreadable or empty file
	 * leaves the maps unchanged, and lines are joined without separators.
	 */
	public static void updateJumpMapFromLocalFile(Application context) {
		String jsonString = null;

		//先尝试读取app文件目录，失败则读取assets
		InputStream is = null;
		try {
			is = context.openFileInput("jump_map.json");
		} catch (Exception e) {
			try {
				is = context.getAssets().open("jump_map.json");
			} catch (Exception ex) {
				//ignore
			}
		}
		if (is != null) {
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
				StringBuilder sb = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				is.close();
				jsonString = sb.toString();
			} catch (Exception e) {
				//ignore
			}
		}

		if (jsonString == null || jsonString.isEmpty()) {
			return;
		}
		try {
			final List<JumpUrlEntity> list = JsonParser.parseString2List(jsonString, JumpUrlEntity.class);
			updateRouteMap(list);
		} catch (Exception e) {
			//ignore
		}
	}

	public static void updateNativeRouteMap(List<JumpUrlEntity> jumpUrlEntities) {
		if (jumpUrlEntities.size() > 0) {
			for (JumpUrlEntity entity : jumpUrlEntities) {
				// Later duplicates overwrite earlier entries for the same jumpKey.
				nativeRouteMap.put(entity.jumpKey, entity.targetUrl);
				JumpLog.log(TAG, "updateJumpMap jumpKey = " + entity.jumpKey + " value = " + entity.targetUrl);
			}
		}
	}

	public static void updateRouteMap(List<JumpUrlEntity> jumpUrlEntities){
		if (jumpUrlEntities.isEmpty()) {
			return;
		}

		for (JumpUrlEntity entity : jumpUrlEntities) {
			// Targets starting with "QTSWebPage" become web routes: the "QTSWebPage-" prefix is
			// stripped, and any query goes after the fixed resume query. Example:
			// "QTSWebPage-job?id=5" gives buildResumeUrl("job") + "&id=5". All other targets go to
			// the native map.
			if (entity.targetUrl.startsWith("QTSWebPage")) {
				String url = entity.targetUrl.replace("QTSWebPage-", "");
				int index = url.indexOf("?");
				webRouteMap.put(entity.jumpKey, index >= 0
						? buildResumeUrl(url.substring(0, index)) + "&" + url.substring(index + 1)
						: buildResumeUrl(url));
			} else {
				nativeRouteMap.put(entity.jumpKey,entity.targetUrl);
				JumpLog.log(TAG, "updateJumpMap jumpKey = " + entity.jumpKey + " value = " + entity.targetUrl);
			}
		}
	}

	public interface JumpCallback {
		int ERROR_EMPTY = -2;
		int ERROR_UNKNOWN = -1;

		void onSuccess();

		void onFailed(int errCode);

		void onFinish();
	}

	public interface JumpIniter{
		/**
		 * Fills the native map it is given; called at init and again after failures while the map
		 * is still empty.
		 */
		void initJump(Map<String, String> nativeRouteMap);
	}
}
