package app.startup.privacy;

import android.app.Application;

import app.device.AppDeviceUtil;

/**
 * Starts what may only run once the user agreed to the privacy policy: at that moment, and at every
 * later start.
 */
public class PrivacyAgreeInitializer {
    public static boolean initialized = false;

    public static synchronized void initOnPrivacyAgree(Application application) {
        if (initialized) {
            return;
        }
        initialized = true;
        // The device-id SDKs read device identifiers, so they start only now.
        AppDeviceUtil.dealMiitDeviceId(application);
        AppDeviceUtil.setupZXId(application);
    }
}
