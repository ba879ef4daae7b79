// Stand-in for the Windmill / Sigmob SDK's splash ad (com.windmill.sdk.splash.WMSplashAd).
// Loads on the main thread: a started SDK and a non-empty placement id load, anything else fails to load.
// Shows a plain coloured placeholder: a tap on it is a click, its "跳过" control or 5 s on screen close it.
package com.windmill.sdk.splash;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

public final class WMSplashAd {
    private final WMSplashAdRequest request;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WMSplashAdListener listener;
    private String loadFailMessages;
    private boolean loaded;
    private boolean closed;
    private View view;

    public WMSplashAd(Activity activity, WMSplashAdRequest request, WMSplashAdListener listener) {
        this.request = request;
        this.listener = listener;
    }

    public void loadAdOnly() {
        // No ad is requested in this stub, so any started SDK with a non-empty placement id loads.
        // The real SDK fetches the splash ad over the network and can fail for lack of fill.
        handler.post(() -> {
            if (listener == null) return;
            String placementId = request.getPlacementId();
            WindMillError error = null;
            if (!WindMillAd.sharedAds().isStarted()) {
                error = new WindMillError(600101, "sdk not started");
            } else if (placementId == null || placementId.isEmpty()) {
                error = new WindMillError(600102, "empty placement id");
            }
            if (error != null) {
                loadFailMessages = "[" + error.getErrorCode() + ":" + error.getMessage() + "]";
                listener.onSplashAdFailToLoad(error, placementId);
            } else {
                loaded = true;
                listener.onSplashAdSuccessLoad(placementId);
            }
        });
    }

    /** The reasons of the last failed load, or null. */
    public String getLoadFailMessages() {
        return loadFailMessages;
    }

    public void showAd(ViewGroup container) {
        if (listener == null || view != null || closed) return;
        if (!loaded || container == null) {
            listener.onSplashAdFailToPresent(new WindMillError(600103, "ad not ready"), request.getPlacementId());
            return;
        }
        Context context = container.getContext();
        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundColor(Color.rgb(232, 122, 46));
        TextView label = new TextView(context);
        label.setText("Sigmob splash ad\n" + request.getPlacementId());
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        frame.addView(label, new FrameLayout.LayoutParams(-1, -1));
        TextView skip = new TextView(context);
        skip.setText("跳过");
        skip.setTextColor(Color.WHITE);
        skip.setPadding(24, 24, 24, 24);
        frame.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        frame.setOnClickListener(v -> {
            if (listener != null) listener.onSplashAdClicked(new AdInfo(request.getPlacementId()));
        });
        skip.setOnClickListener(v -> close());
        container.addView(frame, new ViewGroup.LayoutParams(-1, -1));
        view = frame;
        handler.postDelayed(this::close, 5000);
        listener.onSplashAdSuccessPresent(new AdInfo(request.getPlacementId()));
    }

    private void close() {
        if (closed) return;
        closed = true;
        handler.removeCallbacksAndMessages(null);
        if (!request.isDisableAutoHideAd()) removeView();
        if (listener != null) listener.onSplashClosed(new AdInfo(request.getPlacementId()), null);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        removeView();
        listener = null;
    }

    private void removeView() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }
}
