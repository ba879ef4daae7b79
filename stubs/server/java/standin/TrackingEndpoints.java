// Part of the stand-in for the app's API server (see ApiServer): the tracking server (events and the point
// registry of the debug panel) and the log service that QPM's logs go to, with the keys it hands out.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class TrackingEndpoints {

    public static void register(ApiServer server, JsonObject state) {
        state.add("slsKeys", new JsonArray());
        state.add("slsLogs", new JsonArray());
        state.add("trackEvents", new JsonArray());
        state.add("trackPoints", new JsonObject());

        // The log service's keys: new ones each time, valid until removed from the state.
        server.on("qpm/sls/access", call -> {
            JsonObject keys = new JsonObject();
            keys.addProperty("accessKeyId", "STS." + UUID.randomUUID().toString().replace("-", ""));
            keys.addProperty("accessKeySecret", UUID.randomUUID().toString().replace("-", ""));
            keys.addProperty("securityToken", UUID.randomUUID().toString());
            state.getAsJsonArray("slsKeys").add(keys);
            return keys;
        });

        // A log group for the log store "prod", signed with keys handed out above: kept, and printed with the call.
        server.on("logstores/prod/shards/lb", call -> {
            JsonObject keys = null;
            for (JsonElement element : state.getAsJsonArray("slsKeys")) {
                if (element.getAsJsonObject().get("accessKeyId").getAsString().equals(call.param("AccessKeyId", ""))) {
                    keys = element.getAsJsonObject();
                }
            }
            String signed = "POST " + call.path + " " + call.param("Timestamp", "");
            if (keys == null || !keys.get("securityToken").getAsString().equals(call.param("SecurityToken", ""))
                    || !sign(keys.get("accessKeySecret").getAsString(), signed).equals(call.param("Signature", ""))) {
                throw new ApiServer.ApiError(401, "Unauthorized");
            }
            if (call.body == null || !call.body.isJsonObject() || !call.body.getAsJsonObject().has("__logs__")) {
                throw new ApiServer.ApiError(400, "no logs");
            }
            state.getAsJsonArray("slsLogs").add(call.body);
            return null;
        });

        // Tracking events, a batch as a JSON array: kept.
        server.on("track/event/upload", call -> {
            if (call.body == null || !call.body.isJsonArray()) {
                throw new ApiServer.ApiError(400, "no events");
            }
            state.getAsJsonArray("trackEvents").addAll(call.body.getAsJsonArray());
            return call.body.getAsJsonArray().size();
        });

        // An event definition: the point id (a number) registered for the event's position id.
        server.on("track/point/upload", call -> {
            JsonObject body = call.body != null && call.body.isJsonObject() ? call.body.getAsJsonObject() : new JsonObject();
            String pointId = body.has("point_id") ? body.get("point_id").getAsString() : "";
            if (!pointId.matches("\\d{1,18}")) {
                throw new ApiServer.ApiError(400, "point_id须为数字");
            }
            JsonObject event = JsonParser.parseString(body.get("content_format").getAsString()).getAsJsonObject();
            if (!event.has("eventId")) {
                throw new ApiServer.ApiError(400, "content_format缺少eventId");
            }
            state.getAsJsonObject("trackPoints").addProperty(event.get("eventId").getAsString(), Long.parseLong(pointId));
            return null;
        });

        // The point id registered for a position id given in dashed form, or no data.
        server.on("track/point/id", call -> state.getAsJsonObject("trackPoints").get(call.param("positionId", "").replace("-", "")));
    }

    static String sign(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
