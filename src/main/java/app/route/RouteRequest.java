package app.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the screen, or makes the fragment or provider, whose @Route has a path. The route tables are the
 * ones the annotation processor writes at build time (module "app"), loaded by name, so nothing has to
 * scan the installed package.
 */
public class RouteRequest {
    public static final String ROOT_CLASS = "com.alibaba.android.arouter.routes.ARouter$$Root$$app";
    /**
     * The WeChat mini program type that jumps open: 0 is the released program.
     */
    public static int miniProgramType = 0;
    public static Context appContext;
    public static Map<String, RouteMeta> routes;
    public static final Map<Class<?>, IProvider> providers = new HashMap<>();

    public final Postcard postcard;

    public RouteRequest(String path) {
        postcard = new Postcard(path, groupOf(path));
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static RouteRequest newInstance(String path) {
        return new RouteRequest(path);
    }

    public static String groupOf(String path) {
        String[] parts = path.split("/");
        return parts.length > 1 ? parts[1] : "";
    }

    public static synchronized RouteMeta find(String path) {
        if (routes == null) {
            routes = new HashMap<>();
            try {
                Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
                ((IRouteRoot) Class.forName(ROOT_CLASS).newInstance()).loadInto(groups);
                for (Class<? extends IRouteGroup> group : groups.values()) {
                    group.newInstance().loadInto(routes);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("route tables missing", e);
            }
        }
        return routes.get(path);
    }

    public RouteRequest withString(String key, String value) {
        postcard.withString(key, value);
        return this;
    }

    public RouteRequest withLong(String key, long value) {
        postcard.withLong(key, value);
        return this;
    }

    public RouteRequest withBundle(Bundle bundle) {
        postcard.with(bundle);
        return this;
    }

    public RouteRequest withFlags(int flags) {
        postcard.withFlags(flags);
        return this;
    }

    public Object navigation() {
        return navigation(null, -1, null);
    }

    public Object navigation(Context context) {
        return navigation(context, -1, null);
    }

    public Object navigation(Context context, NavigationCallback callback) {
        return navigation(context, -1, callback);
    }

    public Object navigation(Activity activity, int requestCode) {
        return navigation(activity, requestCode, null);
    }

    public Object navigation(Activity activity, int requestCode, NavigationCallback callback) {
        return navigation((Context) activity, requestCode, callback);
    }

    public Object navigation(Context context, int requestCode, NavigationCallback callback) {
        RouteMeta meta = find(postcard.getPath());
        if (meta == null) {
            Log.w("RouteRequest", "no route for " + postcard.getPath());
            if (callback != null) {
                callback.onLost(postcard);
            }
            return null;
        }
        postcard.setDestination(meta.getDestination());
        postcard.setType(meta.getType());
        if (callback != null) {
            callback.onFound(postcard);
        }
        Context from = context != null ? context : appContext;
        Object result = null;
        switch (meta.getType()) {
            case ACTIVITY:
                Intent intent = new Intent(from, meta.getDestination());
                intent.putExtras(postcard.getExtras());
                intent.addFlags(postcard.getFlags());
                if (!(from instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                if (requestCode >= 0 && from instanceof Activity) {
                    ((Activity) from).startActivityForResult(intent, requestCode);
                } else {
                    from.startActivity(intent);
                }
                break;
            case PROVIDER:
                result = provider(meta.getDestination(), from);
                break;
            case FRAGMENT:
                result = fragment(meta.getDestination());
                break;
            default:
                break;
        }
        if (callback != null) {
            callback.onArrival(postcard);
        }
        return result;
    }

    private static synchronized IProvider provider(Class<?> type, Context context) {
        IProvider provider = providers.get(type);
        if (provider == null) {
            try {
                provider = (IProvider) type.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            provider.init(context);
            providers.put(type, provider);
        }
        return provider;
    }

    private Fragment fragment(Class<?> type) {
        try {
            Fragment fragment = (Fragment) type.newInstance();
            fragment.setArguments(postcard.getExtras());
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
