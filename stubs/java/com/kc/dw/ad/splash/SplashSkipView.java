// Stand-in for the aggregation SDK's splash skip control (com.kc): once started it counts five seconds down on its
// label, telling each second's tick and then the time-over; a tap on it before then is a skip.
package com.kc.dw.ad.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

public class SplashSkipView extends TextView {
    public static final long COUNTDOWN_MS = 5000;

    public interface OnSkipListener {
        void onSkip();

        void onTick(long millisUntilFinished);

        void onTimeOver();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnSkipListener listener;
    private long left = COUNTDOWN_MS;
    private boolean over;

    public SplashSkipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (!over) {
                over = true;
                handler.removeCallbacksAndMessages(null);
                listener.onSkip();
            }
        });
    }

    public void setOnSkipListener(OnSkipListener listener) {
        this.listener = listener;
    }

    public void startCountdown() {
        setText("跳过 " + left / 1000);
        handler.postDelayed(this::tick, 1000);
    }

    private void tick() {
        left -= 1000;
        setText("跳过 " + left / 1000);
        listener.onTick(left);
        if (left > 0) {
            handler.postDelayed(this::tick, 1000);
        } else {
            over = true;
            listener.onTimeOver();
        }
    }
}
