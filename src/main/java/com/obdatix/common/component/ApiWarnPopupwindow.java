package com.obdatix.common.component;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.device.ScreenUtils;

/**
 * A bar at the bottom that tells the user the service had trouble answering (code 5010); it hides itself
 * after a few seconds and shows again on refresh.
 */
public class ApiWarnPopupwindow extends PopupWindow {
    public static final long SHOW_MILLIS = 3000L;
    public final TextView messageView;
    public final Runnable hide = this::dismiss;

    public ApiWarnPopupwindow(Activity activity) {
        super(activity);
        messageView = new TextView(activity);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(Color.WHITE);
        messageView.setBackgroundColor(0xE6172238);
        int padding = ScreenUtils.dp2px(activity, 12);
        messageView.setPadding(padding, padding, padding, padding);
        messageView.setText("服务繁忙，请稍后再试");
        setContentView(messageView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        refresh();
    }

    public void refresh() {
        messageView.removeCallbacks(hide);
        messageView.postDelayed(hide, SHOW_MILLIS);
    }
}
