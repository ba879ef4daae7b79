package base.helper.adapter.util;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader;
import com.mercury.sdk.util.ADError;
import com.solraren.sdk.basic.itf.BYAbsCallBack;
import com.solraren.sdk.basic.util.BYLog;
import com.solraren.sdk.basic.util.BYStringUtil;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.custom.WMCustomBannerAdapter;
import com.windmill.sdk.custom.WMCustomInterstitialAdapter;

import org.json.JSONObject;

import java.util.Map;

/**
 * What the Mercury adapters share inside the two mediation SDKs: reading their mry_* settings, and handing a Mercury
 * error on as the mediation SDK's load failure.
 */
public class AdapterUtil {
    /**
     * In ToBid, the Mercury slot id is a setting of the placement's custom_info.
     */
    public static final String KEY_SLOT_ID = "mry_slot_id";
    public static final int ERROR_NO_SLOT_ID = 9002;

    /**
     * A setting of a CSJ mediation slot: from the custom adapter JSON of the dashboard, else from the extras of the
     * app's ad request; null when neither has it.
     */
    public static String getExtStringByKey(String customAdapterJson, AdSlot adSlot, String key) {
        String value = jsonString(customAdapterJson, key);
        if (value == null && adSlot != null && adSlot.getMediationAdSlot() != null) {
            Object extra = adSlot.getMediationAdSlot().getExtraObject().get(key);
            value = extra == null ? null : String.valueOf(extra);
        }
        return value;
    }

    /**
     * A setting of a ToBid placement: from the custom_info JSON of its request info, else from the app's local extras
     * (ruidMap); null when neither has it.
     */
    public static String getTBExtStringByKey(Map<String, Object> requestInfo, Map<String, Object> ruidMap, String key) {
        String value = requestInfo == null ? null : jsonString((String) requestInfo.get("custom_info"), key);
        if (value == null && ruidMap != null && ruidMap.get(key) != null) {
            value = String.valueOf(ruidMap.get(key));
        }
        return value;
    }

    private static String jsonString(String json, String key) {
        if (BYStringUtil.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            return object.has(key) ? object.getString(key) : null;
        } catch (Throwable e) {
            BYLog.e("[Mercury_ADN] bad adapter settings " + json + ": " + e);
            return null;
        }
    }

    public static void callFailed(MediationCustomSplashLoader loader, ADError error) {
        loader.callLoadFail(code(error), msg(error));
    }

    public static void callFailed(MediationCustomRewardVideoLoader loader, ADError error) {
        loader.callLoadFail(code(error), msg(error));
    }

    public static void callToBidFailed(WMCustomBannerAdapter adapter, ADError error) {
        adapter.callLoadFail(new WindMillError(code(error), msg(error)));
    }

    public static void callToBidFailed(WMCustomInterstitialAdapter adapter, ADError error) {
        adapter.callLoadFail(new WindMillError(code(error), msg(error)));
    }

    /**
     * Hands the placement's Mercury slot id to onSlotId; without one, the load fails with ERROR_NO_SLOT_ID.
     */
    public static void initMercuryTobidAdapter(Map<String, Object> requestInfo, WMCustomBannerAdapter adapter, BYAbsCallBack<String> onSlotId) {
        withSlotId(requestInfo, onSlotId, error -> callToBidFailed(adapter, error));
    }

    public static void initMercuryTobidAdapter(Map<String, Object> requestInfo, WMCustomInterstitialAdapter adapter, BYAbsCallBack<String> onSlotId) {
        withSlotId(requestInfo, onSlotId, error -> callToBidFailed(adapter, error));
    }

    private static void withSlotId(Map<String, Object> requestInfo, BYAbsCallBack<String> onSlotId, BYAbsCallBack<ADError> onFail) {
        String slotId = getTBExtStringByKey(requestInfo, null, KEY_SLOT_ID);
        if (BYStringUtil.isEmpty(slotId)) {
            BYLog.e("[Mercury_ADN] no " + KEY_SLOT_ID + " in " + requestInfo);
            onFail.invoke(new ADError(ERROR_NO_SLOT_ID, KEY_SLOT_ID + " 为空"));
        } else {
            onSlotId.invoke(slotId);
        }
    }

    /**
     * A price in text, as ToBid reports the winner's; 0 when it is not a number.
     */
    public static double caseStrToDouble(String price) {
        try {
            return Double.parseDouble(price);
        } catch (Throwable e) {
            return 0;
        }
    }

    private static int code(ADError error) {
        return error == null ? 9999 : error.code;
    }

    private static String msg(ADError error) {
        return error == null ? "unknown error" : error.msg;
    }
}
