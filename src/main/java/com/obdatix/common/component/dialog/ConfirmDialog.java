package com.obdatix.common.component.dialog;

import android.content.Context;

/**
 * Asks the user to confirm a choice: the negative button closes, the positive one goes on.
 */
public class ConfirmDialog extends CommonNormalDialog {
    public ConfirmDialog(Context context) {
        super(context);
    }
}
