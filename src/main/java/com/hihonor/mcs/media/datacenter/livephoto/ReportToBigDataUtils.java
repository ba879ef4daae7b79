/*
 * Sends usage events through a content provider call on one background thread. Each report builds
 * a JSON message with the calling package name, puts it in a Bundle under "eventMsg", and calls
 * method REPORT_DATA with the event id as the argument. Failures are swallowed, so callers never
 * see an error.
 */
package com.hihonor.mcs.media.datacenter.livephoto;

import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class ReportToBigDataUtils {
    public static final String TAG = "MDC_ReportToBigDataUtils";
    /**
     * Being single-threaded, the executor sends reports one at a time in the order they were
     * submitted, away from the caller's thread.
     */
    public static final ExecutorService SINGLE_THREAD_EXECUTOR =
            Executors.newSingleThreadExecutor();

    /**
     * A null context drops the report silently. The count is sent as-is.
     */
    public static void reportIsLive(Context context, String eventId, int count) {
        if (context == null) {
            return;
        }
        SINGLE_THREAD_EXECUTOR.execute(() -> {
            try {
                JSONObject object = new JSONObject();
                object.put("callingAppPkg", context.getPackageName());
                object.put("count", count);
                Bundle bundle = new Bundle();
                bundle.putString("eventMsg", object.toString());
                context.getContentResolver().call(Constants.BASE_URI, "REPORT_DATA", eventId, bundle);
            } catch (Exception ex) {
                // call error
            }
        });
    }

    /**
     * Start and duration are added only when a LivePhoto is given. The interface name is always
     * included.
     */
    public static void reportMetaData(Context context, String eventId, String methodName, LivePhoto livePhoto) {
        if (context == null) {
            return;
        }
        SINGLE_THREAD_EXECUTOR.execute(() -> {
            try {
                JSONObject object = new JSONObject();
                object.put("callingAppPkg", context.getPackageName());
                if (livePhoto != null) {
                    object.put("liveStart", livePhoto.getStart());
                    object.put("liveDuration", livePhoto.getDuration());
                }
                object.put("interfaceName", methodName);
                Bundle bundle = new Bundle();
                bundle.putString("eventMsg", object.toString());
                context.getContentResolver().call(Constants.BASE_URI, "REPORT_DATA", eventId, bundle);
            } catch (Exception ex) {
                // reportMetaData error
            }
        });
    }
}
