/*
 * Starts an activity class from another activity, copying any extras onto the intent.
 */
package app.core.common.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens an activity of the app with its extras.
 */
public class ActivityNavigator {
    public static void startActivity(Activity from, Class<? extends Activity> to, Bundle extras) {
        // A null starting activity returns without starting anything.
        if (from == null) {
            return;
        }
        Intent intent = new Intent(from, to);
        if (extras != null) {
            intent.putExtras(extras);
        }
        from.startActivity(intent);
    }
}
