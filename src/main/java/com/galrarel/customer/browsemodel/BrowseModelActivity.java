package com.galrarel.customer.browsemodel;

import android.content.Intent;

import com.galrarel.customer.LoadingActivity;
import com.galrarel.customer.R;
import com.obdatix.lib.base.BaseActivity;

/**
 * Browse mode: what a user who declined the privacy policy sees. Nothing that needs consent runs here;
 * the button brings the consent back.
 */
public class BrowseModelActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_browse_model;
    }

    @Override
    public void initView() {
        findViewById(R.id.btn_agree).setOnClickListener(v -> {
            Intent intent = new Intent(this, LoadingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });
    }
}
