// Stand-in for the carrier one-click sign-in SDK (a mobile-network number-authentication service that no
// registry serves). With no SDK there is no carrier to ask, so one-click login is never available and
// the app takes its normal login path.
package app.base.platform.quick;

import android.content.Context;

public class QuickLoginManager {

    /**
     * Whether the carrier can sign the user in with one click: never without the SDK.
     */
    public boolean checkAvailable() {
        return false;
    }

    /**
     * Asks the carrier ahead of time for the masked number of the one-click page; without the SDK there
     * is nothing to ask.
     */
    public void preLoginPage(Context context, boolean fullScreen) {
    }
}
