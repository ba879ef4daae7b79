package app.core.route;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import java.util.HashMap;

/**
 * The bridges pages can call, by name: host bridges live as long as their page (one instance per
 * page), normal ones are made for each call.
 */
public class RouteRegistry {
    private static final HashMap<String, RouteMeta> hostMap = new HashMap<>();
    private static final HashMap<String, RouteMeta> normalMap = new HashMap<>();

    public static HashMap<String, RouteMeta> getHostMap() {
        return hostMap;
    }

    public static HashMap<String, RouteMeta> getNormalMap() {
        return normalMap;
    }
}
