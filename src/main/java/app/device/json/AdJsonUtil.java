package app.device.json;

import com.google.gson.Gson;

/**
 * The app's shared Gson.
 */
public class AdJsonUtil {
    public static final Gson gson = new Gson();
}
