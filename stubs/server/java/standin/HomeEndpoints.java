// Part of the stand-in for the app's API server (see ApiServer): what the main screen and the home list
// ask for beside the job pages (their pictures, the remote config, the delayed applications, the version
// and its package) and what follows an application (the employer's contact, the mini program's link, the
// chat about a job).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class HomeEndpoints {
    public static final String PICTURE_DIR = "stubs/server/home";

    static void register(ApiServer server, JsonObject state) {
        // A picture of the home page (tofu strip, subsidy, activity), as bytes.
        server.on("home/image", call -> {
            Path file = Paths.get(PICTURE_DIR, Paths.get(call.param("name", "")).getFileName().toString());
            try {
                return Files.readAllBytes(file);
            } catch (IOException e) {
                throw new ApiServer.ApiError(404, "no picture " + file.getFileName());
            }
        });

        // The app's remote config: plain keys, and the groups of each application.
        server.on("configCenter/app/config", call -> withHost(server, state.get("remoteConfig")));

        // The newest version, with the link to its package on this server.
        server.on("appCenter/version/check", call -> withHost(server, state.get("version")));
        // The package of the version, at its link: the stand-in has no real package, so its bytes are the
        // size the state gives, all zero.
        JsonObject version = state.getAsJsonObject("version");
        server.on(version.get("downloadUrl").getAsString().replace("{host}", ""), call -> new byte[version.get("size").getAsInt()]);

        // Delayed applications, per user: the jobs waiting for a place. Opening the check says whether
        // any wait (1) or none (0); each check of the status then places them all, as applications of
        // the user (2), after which nothing waits (0).
        server.on("jobApplyCenter/applyUserApp/v3/preApply/open", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("status", waiting(state, DetailEndpoints.user(state, call)).size() > 0 ? 1 : 0);
            return answer;
        });
        server.on("jobApplyCenter/applyUserApp/v3/preApply/status", call -> {
            String user = DetailEndpoints.member(state, call);
            JsonArray waiting = waiting(state, user);
            if (waiting.size() == 0) {
                return 0;
            }
            for (JsonElement partJobId : waiting) {
                JsonObject application = new JsonObject();
                application.addProperty("applyId", DetailEndpoints.nextId(state, "applySeq"));
                application.add("partJobId", partJobId);
                application.addProperty("user", user);
                state.getAsJsonArray("applications").add(application);
            }
            state.getAsJsonObject("delayApplies").remove(user);
            return 2;
        });

        // After an application: the user contacted the employer, or opened the chat about a job.
        server.on("accountCenter/user/contacted/upload", call -> {
            DetailEndpoints.list(state, "contacted", DetailEndpoints.member(state, call)).add(call.param("empUserId", ""));
            return null;
        });
        // A link that opens a page of the mini program: its key, path and query, as WeChat's scheme.
        server.on("miniApp/wx/jumpLink", call -> "weixin://dl/business/?appid=" + call.param("miniAppKey", "")
                + "&path=" + call.param("path", "") + "&query=" + java.net.URLEncoder.encode(call.param("query", ""), java.nio.charset.StandardCharsets.UTF_8));
        server.on("accountCenter/user/im/partJob/chatnew", call -> {
            DetailEndpoints.requireJob(state, call.param("partJobId", ""));
            DetailEndpoints.list(state, "chats", DetailEndpoints.member(state, call)).add(call.param("partJobId", ""));
            return new JsonObject();
        });
    }

    /**
     * The employer's contact of a job that the job gives after an application, added to the answer.
     */
    static void addContact(JsonObject state, String partJobId, JsonObject answer) {
        JsonObject contact = state.getAsJsonObject("jobContacts").getAsJsonObject(partJobId);
        if (contact != null) {
            for (String key : contact.keySet()) {
                answer.add(key, contact.get(key));
            }
        }
    }

    /**
     * Only the jobs of the given tab's label (its labelId among the job's labels); all without one.
     */
    static JsonArray ofLabel(JsonArray jobs, JsonObject params) {
        String label = params.has("labelId") ? params.get("labelId").getAsString() : "";
        if (label.isEmpty()) {
            return jobs;
        }
        JsonArray labelled = new JsonArray();
        for (JsonElement job : jobs) {
            if (job.getAsJsonObject().getAsJsonArray("newLabelList").contains(new JsonPrimitive(label))) {
                labelled.add(job);
            }
        }
        return labelled;
    }

    static JsonArray waiting(JsonObject state, String user) {
        JsonElement waiting = state.getAsJsonObject("delayApplies").get(user);
        return waiting == null ? new JsonArray() : waiting.getAsJsonArray();
    }

    /**
     * The state's JSON with "{host}" standing for this server.
     */
    static JsonElement withHost(ApiServer server, JsonElement json) {
        return JsonParser.parseString(server.gson.toJson(json).replace("{host}", server.baseUrl()));
    }
}
