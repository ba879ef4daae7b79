// Stand-in for the CSJ / GroMore SDK's splash ad (com.bytedance.sdk.openadsdk.CSJSplashAd).
// Shows a plain coloured placeholder: a tap on it is a click, its "跳过" control or 5 s on screen close it.
// A custom network's splash adapter (MediationCustomSplashLoader) is a CSJSplashAd too, and shows its own ad instead.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class CSJSplashAd {
    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    /** Close types passed to onSplashAdClose. */
    public static final int CLOSE_SKIP = 1;
    public static final int CLOSE_COUNTDOWN_OVER = 2;

    public final class MediationManager {
        public void destroy() {
            handler.removeCallbacksAndMessages(null);
            if (view != null && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view = null;
            listener = null;
        }
    }

    private final String codeId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MediationManager mediationManager = new MediationManager();
    protected SplashAdListener listener;
    private View view;
    private boolean closed;

    CSJSplashAd(String codeId) {
        this.codeId = codeId;
    }

    protected CSJSplashAd() {
        this(null);
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public MediationManager getMediationManager() {
        return mediationManager;
    }

    public void showSplashView(ViewGroup container) {
        if (view != null || closed) {
            return;
        }
        Context context = container.getContext();
        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundColor(Color.rgb(63, 111, 216));
        TextView label = new TextView(context);
        label.setText("GroMore splash ad\n" + codeId);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        frame.addView(label, new FrameLayout.LayoutParams(-1, -1));
        TextView skip = new TextView(context);
        skip.setText("跳过");
        skip.setTextColor(Color.WHITE);
        skip.setPadding(24, 24, 24, 24);
        frame.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        frame.setOnClickListener(v -> {
            if (listener != null) listener.onSplashAdClick(this);
        });
        skip.setOnClickListener(v -> close(CLOSE_SKIP));
        container.addView(frame, new ViewGroup.LayoutParams(-1, -1));
        view = frame;
        handler.postDelayed(() -> close(CLOSE_COUNTDOWN_OVER), 5000);
        if (listener != null) listener.onSplashAdShow(this);
    }

    private void close(int closeType) {
        if (closed) return;
        closed = true;
        handler.removeCallbacksAndMessages(null);
        if (listener != null) listener.onSplashAdClose(this, closeType);
    }
}
