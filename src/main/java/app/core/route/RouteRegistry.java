/*
 * Builds two maps from bridge name to RouteMeta once, in the static initializer, out of BRIDGES. A
 * HOST lifecycle puts a class in the host map; any other lifecycle puts it in the normal map. The
 * broadcast subscribe bridge is added to the normal map by hand after the loop. The getters return
 * the maps themselves, so a caller's change alters later lookups.
 */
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
 * page), normal ones are made for each call. Each class of BRIDGES is listed under the name and
 * lifecycle of its JsBridgeClass annotation.
 */
public class RouteRegistry {
    /**
     * Order matters: a later class with the same annotation name and lifecycle replaces an earlier
     * one, since HashMap.put keeps the last value.
     */
    public static final Class<?>[] BRIDGES = {
            ad.banner.bridge.AdBannerBridge.class,
            ad.banner.bridge.AdWaterfallBridge.class,
            app.bridge.plugin.AlbumPlugin.class,
            app.bridge.plugin.ChangeStatusBarStyle.class,
            app.bridge.plugin.CloseWebView.class,
            app.bridge.plugin.CommonJump.class,
            app.bridge.plugin.CopyToClipBoard.class,
            app.bridge.plugin.DisplayAppHead.class,
            app.bridge.plugin.LocationPermissionPlugin.class,
            app.bridge.plugin.MediaPickPlugin.class,
            app.bridge.plugin.NativeToastPlugin.class,
            app.bridge.plugin.NoticePlugin.class,
            app.bridge.plugin.SaveLivePhotoToAlbum.class,
            app.bridge.plugin.SelectImageFileFromCamera.class,
            app.bridge.plugin.SelectVideoFileFromAlbum.class,
            app.bridge.plugin.SetNavTitle.class,
            app.bridge.plugin.SetStartEvent.class,
            app.bridge.plugin.VibrateLongPlugin.class,
            app.bridge.plugin.VibrateShortPlugin.class,
    };

    /**
     * Filled only by the static block; nothing here removes entries.
     */
    private static final HashMap<String, RouteMeta> hostMap = new HashMap<>();
    private static final HashMap<String, RouteMeta> normalMap = new HashMap<>();

    static {
        for (Class<?> bridge : BRIDGES) {
            register(bridge);
        }
        // Put after the loop, so it replaces any listed normal bridge registered under the same
        // name.
        normalMap.put(JsBridgeConstants.broadcastSubscribeName, meta(BroadcastSubscribe.class, JsBridgeConstants.broadcastSubscribeName));
    }

    private static void register(Class<?> bridge) {
        JsBridgeClass annotation = bridge.getAnnotation(JsBridgeClass.class);
        // A class without the annotation is skipped silently.
        if (annotation != null) {
            (annotation.lifecycle() == JsBridgeLifecycle.HOST ? hostMap : normalMap)
                    .put(annotation.name(), meta(bridge, annotation.name()));
        }
    }

    private static RouteMeta meta(Class<?> bridge, String name) {
        // Every bridge gets type UNKNOWN, group "jsbridge", and priority and extra 0, with its
        // bridge name as the path.
        return RouteMeta.build(RouteType.UNKNOWN, bridge, name, "jsbridge", 0, 0);
    }

    public static HashMap<String, RouteMeta> getHostMap() {
        return hostMap;
    }

    public static HashMap<String, RouteMeta> getNormalMap() {
        return normalMap;
    }
}
