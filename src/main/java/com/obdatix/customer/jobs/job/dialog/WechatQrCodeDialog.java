package com.obdatix.customer.jobs.job.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.device.AppDeviceUtil;
import app.device.ClipboardUtil;

/**
 * The employer's WeChat after an application: its id, copied and WeChat opened with one tap.
 */
public class WechatQrCodeDialog extends Dialog {
    public final TextView idView;
    public final Button copyButton;

    public WechatQrCodeDialog(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(context);
        titleView.setText("添加商家微信");
        idView = new TextView(context);
        copyButton = new Button(context);
        copyButton.setText("复制微信号并打开微信");
        content.addView(titleView);
        content.addView(idView);
        content.addView(copyButton);
        setContentView(content);
    }

    /**
     * Shows the WeChat id of the employer of the job; the type of contact is not shown.
     */
    public void setQrCodeAndShow(String wechatId, long partJobId, int type) {
        idView.setText("微信号：" + wechatId);
        copyButton.setOnClickListener(v -> {
            ClipboardUtil.copyToCutBoard(getContext(), wechatId);
            AppDeviceUtil.launchWeixin(getContext());
            dismiss();
        });
        show();
    }
}
