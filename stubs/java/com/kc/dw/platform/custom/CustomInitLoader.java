// Stand-in for the aggregation SDK's network-init base (com.kc): an ad network's init class, made once by
// CustomFactory; start runs initADN the first time and hears callInitSucc.
package com.kc.dw.platform.custom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class CustomInitLoader {
    public interface InitCallback {
        void succ();

        void fail();
    }

    public boolean started, initialized;
    public final List<InitCallback> waiting = new ArrayList<>();

    public abstract void initADN(String appId, String appKey, Map<String, Object> extra);

    public abstract String getPlatform();

    public abstract String getVersionName();

    public void start(String appId, String appKey, InitCallback callback) {
        if (initialized) {
            callback.succ();
            return;
        }
        waiting.add(callback);
        if (!started) {
            started = true;
            try {
                initADN(appId, appKey, new HashMap<>());
            } catch (RuntimeException e) {
                callInitFail();
            }
        }
    }

    /** The network did not start: the waiting loads fail, and the next one tries again. */
    public void callInitFail() {
        started = false;
        for (InitCallback waiter : new ArrayList<>(waiting)) {
            waiter.fail();
        }
        waiting.clear();
    }

    public void callInitSucc() {
        initialized = true;
        for (InitCallback waiter : new ArrayList<>(waiting)) {
            waiter.succ();
        }
        waiting.clear();
    }
}
