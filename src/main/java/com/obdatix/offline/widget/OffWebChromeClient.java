/*
 * Puts a page's full-screen view over the activity's decor view and keeps its callback until
 * hideCustomView takes the view off again and reports it hidden. Only one custom view is shown at
 * a time, and isShowCustomView tells whether one is up.
 */
package com.obdatix.offline.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

/**
 * The web container's chrome client: shows a page's full-screen view (a playing video) over the
 * activity until the page or back hides it.
 */
public class OffWebChromeClient extends WebChromeClient {
    public final Activity activity;
    public View customView;
    public CustomViewCallback customViewCallback;

    public OffWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A second request while a view is showing is turned down at once by reporting it hidden,
        // so the first view stays.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onHideCustomView() {
        hideCustomView();
    }

    public boolean isShowCustomView() {
        return customView != null;
    }

    public void hideCustomView() {
        if (customView == null) {
            // With nothing shown, a hide does nothing.
            return;
        }
        ((ViewGroup) activity.getWindow().getDecorView()).removeView(customView);
        // The field is cleared before the callback runs, so a hide that this callback sets off
        // returns early.
        customView = null;
        customViewCallback.onCustomViewHidden();
        customViewCallback = null;
    }
}
