// Part of the stand-in for the app's API server (see ApiServer): the endpoints and how each answers from
// the server's state.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Endpoints {

    public static void register(ApiServer server) {
        JsonObject state = server.state;

        // The switch list: every switch the state holds, as {switchType, switchValue}.
        server.on("configCenter/app/switch/list", call -> {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonElement> entry : state.getAsJsonObject("switches").entrySet()) {
                JsonObject bean = new JsonObject();
                bean.addProperty("switchType", Integer.parseInt(entry.getKey()));
                bean.addProperty("switchValue", entry.getValue().getAsString());
                list.add(bean);
            }
            JsonObject data = new JsonObject();
            data.add("switchInfoList", list);
            data.add("abGroupList", new JsonArray());
            return data;
        });

        // The ad config of a business: its waterfall, keeping only the ad sources the app supports, under a
        // new request id. No config for the business answers no data.
        server.on("adCenter/app/waterfall/config", call -> {
            int businessType = Integer.parseInt(call.param("businessType", "0"));
            List<String> supported = Arrays.asList(call.param("supportedAdSources", "").split(","));
            for (JsonElement element : state.getAsJsonArray("adConfigs")) {
                JsonObject config = element.getAsJsonObject();
                if (config.get("businessType").getAsInt() != businessType) {
                    continue;
                }
                JsonArray waterfall = new JsonArray();
                for (JsonElement entry : config.getAsJsonArray("waterfall")) {
                    if (supported.contains(entry.getAsJsonObject().get("adSourceCode").getAsString())) {
                        waterfall.add(entry);
                    }
                }
                JsonObject data = new JsonObject();
                data.addProperty("requestId", UUID.randomUUID().toString());
                data.add("waterfall", waterfall);
                return data;
            }
            return null;
        });
    }
}
