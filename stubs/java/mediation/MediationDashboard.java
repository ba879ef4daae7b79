// Part of the stand-ins of the two mediation SDKs (CSJ/GroMore and Windmill/ToBid): an app's mediation config, which
// each SDK fetches from its dashboard when it starts. The config names the custom networks that serve an ad slot and
// the class names of their adapters, which the SDK loads. The dashboard's host is the system property
// "ad.mediation.host" (the start command and the tests point it at the stand-in server); without it, or for an app
// the dashboard does not know, an SDK runs with no custom network.
package mediation;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class MediationDashboard {
    public static final String HOST_PROPERTY = "ad.mediation.host";

    private MediationDashboard() {
    }

    /** The config of the app in the SDK ("gromore" or "windmill"), or null. */
    public static JSONObject fetch(String sdk, String appId) {
        String host = System.getProperty(HOST_PROPERTY);
        if (host == null || host.isEmpty() || appId == null) {
            return null;
        }
        try {
            URL url = new URL((host.endsWith("/") ? host : host + "/") + "mediation/config?sdk=" + sdk
                    + "&appId=" + URLEncoder.encode(appId, "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try (InputStream in = connection.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).optJSONObject("data");
            } finally {
                connection.disconnect();
            }
        } catch (IOException | JSONException e) {
            System.out.println("[mediation] no config of " + sdk + " app " + appId + ": " + e);
            return null;
        }
    }

    /** A new adapter of the class that the config entry names, or null when there is no such class of that type. */
    public static <T> T adapter(JSONObject entry, Class<T> type) {
        try {
            return type.cast(Class.forName(entry.getString("className")).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException | JSONException | ClassCastException e) {
            System.out.println("[mediation] no adapter for " + entry + ": " + e);
            return null;
        }
    }
}
