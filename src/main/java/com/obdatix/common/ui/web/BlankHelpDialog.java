/*
 * Shows a two-button dialog from a layout; each button dismisses the dialog first and then
 * forwards to the listener, which may be set after construction.
 */
package com.obdatix.common.ui.web;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.obdatix.common.R;

/**
 * Offered when a page stays blank: go back or reload it.
 */
public class BlankHelpDialog extends Dialog {
    public OnActionListener listener;

    public BlankHelpDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.common_dialog_blank_help);
        TextView back = findViewById(R.id.tv_blank_back);
        TextView reload = findViewById(R.id.tv_blank_reload);
        back.setOnClickListener(v -> {
            dismiss();
            // With no listener set, a tap only closes the dialog.
            if (listener != null) {
                listener.onBack();
            }
        });
        reload.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onReload();
            }
        });
    }

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    public interface OnActionListener {
        void onBack();

        void onReload();
    }
}
