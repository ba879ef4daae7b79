package app.startup.privacy;

import android.app.Application;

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
    }
}
