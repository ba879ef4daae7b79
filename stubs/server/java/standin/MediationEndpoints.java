// Part of the stand-in for the app's API server (see ApiServer): the mediation dashboard, which the two mediation SDK
// stand-ins ask for an app's config when they start (see mediation.MediationDashboard).
package standin;

import com.google.gson.JsonObject;

public class MediationEndpoints {

    /**
     * The config of one app in one SDK ("gromore" or "windmill"): its custom networks and the ad slots that they
     * serve, from the state's "mediation". An app the dashboard does not know answers no data.
     */
    public static void register(ApiServer server) {
        server.on("mediation/config", call -> {
            JsonObject sdk = server.state.getAsJsonObject("mediation").getAsJsonObject(call.param("sdk", ""));
            return sdk == null ? null : sdk.get(call.param("appId", ""));
        });
    }
}
