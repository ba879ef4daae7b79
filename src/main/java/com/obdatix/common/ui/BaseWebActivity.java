/*
 * Hosts a QtbWebFragment that fills the content view and receives the activity's intent extras.
 * The page URL is found in the extras by getWebUrl, which both the timing name and
 * ContainerChecker use to key this activity by its page. onCreate must run before onPostCreate and
 * onBackPressed, since both use the fragment it sets.
 */
package com.obdatix.common.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.jump.ActivityStack;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.ui.web.BaseWebViewFragment;
import com.obdatix.common.ui.web.QtbWebFragment;
import com.quanovan.mobile.qpm.CustomNameActivity;

/**
 * The app's web page: hosts the web fragment with the page at "prdUrl" (or JumpUtil's
 * "targetUrl") under the title "title"; back goes to the fragment first. Its launch is timed under
 * its page's URL.
 */
@Route(path = "/common/baseweb")
public class BaseWebActivity extends AppCompatActivity implements CustomNameActivity {
    public BaseWebViewFragment fragment;

    /**
     * Prefers prdUrl; an empty or absent prdUrl falls back to targetUrl, and null extras give
     * null. E.g. an empty prdUrl with targetUrl set returns targetUrl.
     */
    public static String getWebUrl(Bundle args) {
        if (args == null) {
            return null;
        }
        String url = args.getString("prdUrl");
        return TextUtils.isEmpty(url) ? args.getString("targetUrl") : url;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new QtbWebFragment();
        fragment.setArguments(getIntent().getExtras());
        // commitNow attaches the fragment at once, so it is ready when onPostCreate sets the
        // title.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            // An empty title extra leaves the fragment's own title in place.
            fragment.setTitle(title);
        }
    }

    @Nullable
    @Override
    public String getCustomComponentName() {
        // Before the fragment exists, the name comes straight from the intent's page URL.
        return fragment != null ? fragment.getCustomComponentName() : getWebUrl(getIntent().getExtras());
    }

    @Nullable
    @Override
    public String getFlutterUrlName() {
        return fragment != null ? fragment.getFlutterUrlName() : null;
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the back press first; the activity closes only when onBackProcess
        // returns false.
        if (!fragment.onBackProcess()) {
            super.onBackPressed();
        }
    }

    /**
     * Web pages count as containers in the activity stack, grouped by their page.
     */
    public static class ContainerChecker implements ActivityStack.WebContainerChecker {
        @Override
        public boolean isWebContainer(@NonNull Activity activity) {
            return activity instanceof BaseWebActivity;
        }

        @Nullable
        @Override
        public String webContainerKey(@Nullable Activity activity) {
            // Activities opened with the same page URL share one key.
            return activity == null ? null : getWebUrl(activity.getIntent().getExtras());
        }
    }
}
