/*
 * Wraps a platform AlertDialog whose single OK button only closes it. Callers put in the title and
 * message with setDialogText before show, and can listen for its dismissal.
 */
package com.obdatix.common.component.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Tells a user on the blacklist (code 4009) why the app refuses the request.
 */
public class BlackListDialog {
    public final AlertDialog dialog;

    /**
     * The dialog is built once and reused, so each setDialogText call replaces the previous text.
     */
    public BlackListDialog(Activity activity) {
        dialog = new AlertDialog.Builder(activity)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    public void setDialogText(String title, String message) {
        dialog.setTitle(title);
        dialog.setMessage(message);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    public void show() {
        dialog.show();
    }
}
