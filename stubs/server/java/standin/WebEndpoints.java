// Part of the stand-in for the app's API server (see ApiServer): what the server answers about web pages.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class WebEndpoints {

    public static void register(ApiServer server, JsonObject state) {
        // The floating skip button of a page: shown when a button of the state names the page (its part
        // after the web host); it opens the button's target on the web host.
        server.on("resourceCenter/userApp/web/skipButton", call -> {
            String url = call.param("url", "");
            String page = url.contains("?") ? url.substring(0, url.indexOf('?')) : url;
            JsonObject answer = new JsonObject();
            answer.addProperty("isShowed", false);
            for (JsonElement element : state.getAsJsonArray("webSkipButtons")) {
                JsonObject button = element.getAsJsonObject();
                if (page.endsWith("/" + button.get("page").getAsString())) {
                    answer.addProperty("isShowed", true);
                    answer.addProperty("backGroundUrl", button.get("backGroundUrl").getAsString());
                    answer.addProperty("targetUrl", server.baseUrl() + button.get("target").getAsString());
                }
            }
            return answer;
        });
    }
}
