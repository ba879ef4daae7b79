package app.base.module.login.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obdatix.customer.login.ui.LoginActivity;

/**
 * Opens the login form (LoginActivity) with the extras the login was asked with.
 */
public class LoginLauncher {
    public final Bundle extras;

    public LoginLauncher(Bundle extras) {
        this.extras = extras;
    }

    public static LoginLauncher getInstance(Bundle extras) {
        return new LoginLauncher(extras);
    }

    /**
     * extras null falls back to the ones given to getInstance.
     */
    public void startLoginActivity(Context context, Bundle extras) {
        Intent intent = new Intent(context, LoginActivity.class);
        Bundle bundle = extras != null ? extras : this.extras;
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
