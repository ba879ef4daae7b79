// Stand-in for the Alipay identity-authorisation SDK that no registry serves. Without the SDK no user
// can grant the authorisation, so every request answers "not authorised" on the bus, as the SDK's
// callback would.
package app.core.common.util.auth;

import android.app.Activity;

import app.lib.bus.RxBus;

import com.obdatix.common.event.AuthorizeCallbackEvent;

public class SesameAuthUtil {

    public interface AuthCallback {
        void onResult(boolean success);
    }

    /**
     * authId names this request; appId is the app's scene of the authorisation.
     */
    public static void sesameAuth(String authId, int appId, Activity activity, AuthCallback callback) {
        if (callback != null) {
            callback.onResult(false);
        }
        RxBus.getInstance().post(new AuthorizeCallbackEvent(false));
    }
}
