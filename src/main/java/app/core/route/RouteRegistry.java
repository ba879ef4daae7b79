package app.core.route;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.quanovan.bridge_annotation.enums.JsBridgeLifecycle;

import java.util.HashMap;

import b.e0.jsbridge.JsBridgeConstants;
import sdk.annotation.JsBridgeClass;
import shared.lib.jsbridge.event.BroadcastSubscribe;

/**
 * The bridges pages can call, by name: host bridges live as long as their page (one instance per
 * page), normal ones are made for each call. Each class of BRIDGES that the build holds is listed
 * under the name and lifecycle of its JsBridgeClass annotation.
 */
public class RouteRegistry {
    public static final String[] BRIDGES = {
            "ad.banner.bridge.AdBannerBridge",
            "ad.banner.bridge.AdWaterfallBridge",
            "app.bridge.plugin.AlbumPlugin",
            "app.bridge.plugin.ChangeStatusBarStyle",
            "app.bridge.plugin.CloseWebView",
            "app.bridge.plugin.CommonJump",
            "app.bridge.plugin.CopyToClipBoard",
            "app.bridge.plugin.DisplayAppHead",
            "app.bridge.plugin.LocationPermissionPlugin",
            "app.bridge.plugin.MediaPickPlugin",
            "app.bridge.plugin.NativeToastPlugin",
            "app.bridge.plugin.NoticePlugin",
            "app.bridge.plugin.SaveLivePhotoToAlbum",
            "app.bridge.plugin.SelectImageFileFromCamera",
            "app.bridge.plugin.SelectVideoFileFromAlbum",
            "app.bridge.plugin.SetNavTitle",
            "app.bridge.plugin.SetStartEvent",
            "app.bridge.plugin.VibrateLongPlugin",
            "app.bridge.plugin.VibrateShortPlugin",
    };

    private static final HashMap<String, RouteMeta> hostMap = new HashMap<>();
    private static final HashMap<String, RouteMeta> normalMap = new HashMap<>();

    static {
        for (String name : BRIDGES) {
            try {
                register(Class.forName(name));
            } catch (ClassNotFoundException e) {
                // not in this build
            }
        }
        normalMap.put(JsBridgeConstants.broadcastSubscribeName, meta(BroadcastSubscribe.class, JsBridgeConstants.broadcastSubscribeName));
    }

    private static void register(Class<?> bridge) {
        JsBridgeClass annotation = bridge.getAnnotation(JsBridgeClass.class);
        if (annotation != null) {
            (annotation.lifecycle() == JsBridgeLifecycle.HOST ? hostMap : normalMap)
                    .put(annotation.name(), meta(bridge, annotation.name()));
        }
    }

    private static RouteMeta meta(Class<?> bridge, String name) {
        return RouteMeta.build(RouteType.UNKNOWN, bridge, name, "jsbridge", 0, 0);
    }

    public static HashMap<String, RouteMeta> getHostMap() {
        return hostMap;
    }

    public static HashMap<String, RouteMeta> getNormalMap() {
        return normalMap;
    }
}
