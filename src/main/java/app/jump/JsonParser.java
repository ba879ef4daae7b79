package app.jump;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON reading for jump parameters and route lists.
 */
public class JsonParser {
    public static final Gson gson = new Gson();

    public static <T> List<T> parseString2List(String json, Class<T> type) {
        return gson.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }
}
