/*
 * Shared bridge constants: two name strings, an integer code, and the Gson instance, taken from
 * AdJsonUtil, that the bridge classes use for JSON.
 */
package b.e0.jsbridge;

import app.device.json.AdJsonUtil;

import com.google.gson.Gson;

public class JsBridgeConstants {
  public static final String callJsName = "callJS";

  public static final String broadcastSubscribeName = "broadcastSubscribe";

  public static final Gson gson = AdJsonUtil.gson;

  public static int sentinelCode = 1118481;
}
