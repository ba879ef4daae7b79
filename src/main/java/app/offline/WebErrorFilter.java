package app.offline;

import android.text.TextUtils;

import app.base.offline.params.WebSwitchParamsBuilder;
import app.config.ConfigManager;
import app.offline.log.AdLogger;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Page load errors the container does not show as an error page: the app's own list plus those the
 * container's remote config adds; the same config picks how a page is nudged to lay out again
 * (0 bottom margin, 1 scroll).
 */
public class WebErrorFilter {
    public static final String TAG = "WebErrorFilter";
    public static final String FILTER_KEY = "webErrorFilter";
    public static final String LAYOUT_REFRESH_KEY = "layoutRefreshMode";

    public static int layoutRefreshMode = 0;

    private static List<String> localMsgs = Collections.emptyList();
    private static volatile List<String> filterMsgs = Collections.emptyList();

    public static void init(List<String> msgs) {
        localMsgs = new ArrayList<>(msgs);
        filterMsgs = localMsgs;
    }

    /**
     * Reads the container's remote config (group and data id of the offline params): a JSON array of
     * messages under "webErrorFilter" and the mode under "layoutRefreshMode".
     */
    public static void requestConfig() {
        OfflineParams params = OfflineManager.getInstance().getParams();
        if (params == null) {
            return;
        }
        WebSwitchParamsBuilder switchParams = params.getSwitchParams();
        String group = switchParams.getAcmGroup();
        String dataId = switchParams.getAcmDataId();
        List<String> msgs = new ArrayList<>(localMsgs);
        String remote = ConfigManager.getValue(FILTER_KEY, "", group, dataId);
        if (!TextUtils.isEmpty(remote)) {
            try {
                JSONArray array = new JSONArray(remote);
                for (int i = 0; i < array.length(); i++) {
                    msgs.add(array.getString(i));
                }
            } catch (Exception e) {
                AdLogger.e(TAG, "bad " + FILTER_KEY + ": " + remote);
            }
        }
        filterMsgs = msgs;
        try {
            layoutRefreshMode = Integer.parseInt(ConfigManager.getValue(LAYOUT_REFRESH_KEY, "0", group, dataId));
        } catch (NumberFormatException e) {
            layoutRefreshMode = 0;
        }
    }

    public static boolean isFilterError(CharSequence description) {
        if (TextUtils.isEmpty(description)) {
            return false;
        }
        for (String msg : filterMsgs) {
            if (description.toString().contains(msg)) {
                return true;
            }
        }
        return false;
    }
}
