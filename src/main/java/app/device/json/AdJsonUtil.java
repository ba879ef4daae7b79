package app.device.json;

import com.google.gson.Gson;

/**
 * JSON of objects, for remarks and bridge messages.
 */
public class AdJsonUtil {
    public static final Gson gson = new Gson();

    public static String gsonString(Object object) {
        return object == null ? null : gson.toJson(object);
    }
}
