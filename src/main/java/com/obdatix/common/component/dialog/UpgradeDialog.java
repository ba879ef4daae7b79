/*
 * Builds a version-update dialog in code: a title, release notes, a later button and an update
 * button. The constructor only lays out the views. setData fills them from a VersionVo and decides
 * whether the dialog can be closed. The update button does nothing until setData gives it a
 * listener that posts a DownloadEvent on the RxBus.
 */
package com.obdatix.common.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.lib.bus.RxBus;

import com.obdatix.canary.VersionVo;

import shared.app.common.event.DownloadEvent;

/**
 * Offers a newer version: its name and notes, "update now", which asks the main screen to download
 * it, and "later" unless the update is forced.
 */
public class UpgradeDialog extends Dialog {
    public TextView titleView;
    public TextView descriptionView;
    public Button laterButton;
    public Button updateButton;

    /**
     * The update button gets no listener here; setData must be called before showing for it to
     * act.
     */
    public UpgradeDialog(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        // Converts 20dp of padding to pixels; at density 2 that is 40px.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        descriptionView = new TextView(context);
        laterButton = new Button(context);
        laterButton.setText("以后再说");
        laterButton.setOnClickListener(v -> dismiss());
        updateButton = new Button(context);
        updateButton.setText("立即更新");
        content.addView(titleView);
        content.addView(descriptionView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(laterButton);
        buttons.addView(updateButton);
        content.addView(buttons);
        setContentView(content);
    }

    /**
     * Returns this, so it can be chained with show(). Calling it again replaces the texts and the
     * update listener.
     */
    public UpgradeDialog setData(VersionVo versionVo) {
        // A null version name leaves just the fixed prefix and its space.
        titleView.setText("发现新版本 " + (versionVo.versionName == null ? "" : versionVo.versionName));
        descriptionView.setText(versionVo.description);
        // A forced update cannot be closed by back or an outside tap, and its later button is
        // hidden.
        setCancelable(!versionVo.forceUpdate);
        laterButton.setVisibility(versionVo.forceUpdate ? Button.GONE : Button.VISIBLE);
        updateButton.setOnClickListener(v -> {
            // With a null or empty download URL nothing is posted, though a non-forced dialog
            // still closes.
            if (!TextUtils.isEmpty(versionVo.downloadUrl)) {
                // The event carries the URL and the title text as currently shown.
                RxBus.getInstance().post(new DownloadEvent(versionVo.downloadUrl, titleView.getText().toString()));
            }
            // A forced update stays open after the tap.
            if (!versionVo.forceUpdate) {
                dismiss();
            }
        });
        return this;
    }
}
