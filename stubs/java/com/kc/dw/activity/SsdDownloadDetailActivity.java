// Stand-in for the aggregation SDK's app-details page of a download ad (com.kc): the app's name and developer, and
// its privacy policy and permission list, each opened in the SDK's web page when tapped.
package com.kc.dw.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kc.dw.core.utils.DownloadDialogBean;

public class SsdDownloadDetailActivity extends Activity {
    public static final String EXTRA_BEAN = "download_bean";

    public static void startActivity(Context context, DownloadDialogBean bean) {
        context.startActivity(new Intent(context, SsdDownloadDetailActivity.class).putExtra(EXTRA_BEAN, bean));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DownloadDialogBean bean = (DownloadDialogBean) getIntent().getSerializableExtra(EXTRA_BEAN);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(32, 32, 32, 32);
        line(page, bean.app_name, null);
        line(page, "开发者：" + bean.developer, null);
        line(page, "隐私政策", bean.app_privacy);
        line(page, "权限列表", bean.app_permission_url);
        setContentView(page);
    }

    private void line(LinearLayout page, String text, String url) {
        TextView line = new TextView(this);
        line.setText(text);
        line.setPadding(0, 16, 0, 16);
        if (url != null) {
            line.setOnClickListener(v -> startActivity(new Intent(this, SsdWebviewActivity.class)
                    .putExtra(SsdWebviewActivity.EXTRA_URLS, new String[]{url})));
        }
        page.addView(line);
    }
}
