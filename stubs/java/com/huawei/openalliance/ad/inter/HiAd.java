// Stand-in for the Huawei ads kit's settings (com.huawei.openalliance.ad.inter.HiAd): kept, not acted on.
package com.huawei.openalliance.ad.inter;

import android.content.Context;

public final class HiAd {
    private static final HiAd INSTANCE = new HiAd();
    public boolean userInfo, log;
    public int logLevel;

    public static HiAd getInstance(Context context) {
        return INSTANCE;
    }

    public void enableUserInfo(boolean enable) {
        userInfo = enable;
    }

    public void initLog(boolean enable, int level) {
        log = enable;
        logLevel = level;
    }
}
