// Part of the stand-in API server (see ApiServer): the ad server of the aggregation SDK (com.kc), its
// material files, and the CSJ mediation dashboard that names the SDK as a custom network.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class KcEndpoints {
    public static final String MATERIAL_DIR = "stubs/server/kc";

    static void register(ApiServer server, JsonObject state) {
        // A slot's ads, when the slot belongs to the asking app; "{host}" in the material becomes this server.
        server.on("kc/ad/load", call -> {
            JsonElement slot = state.getAsJsonObject("kcSlots").get(call.param("pid", ""));
            if (slot == null || !slot.getAsJsonObject().get("appId").getAsString().equals(call.param("appId", ""))) {
                return null;
            }
            return JsonParser.parseString(server.gson.toJson(slot).replace("{host}", server.baseUrl()));
        });

        // A material file of the data folder, as bytes.
        server.on("kc/material", call -> {
            Path file = Paths.get(MATERIAL_DIR, Paths.get(call.param("name", "")).getFileName().toString());
            try {
                return Files.readAllBytes(file);
            } catch (IOException e) {
                throw new ApiServer.ApiError(404, "no material " + file.getFileName());
            }
        });
    }
}
