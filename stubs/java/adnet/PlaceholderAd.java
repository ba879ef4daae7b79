// Shared by the ad network stand-ins of stubs/java (KS com.kwad, Baidu com.baidu.mobads, JD com.jd.ad, Huawei
// com.huawei, GDT com.qq.e, DuoMeng com.domob and the CSJ draw ad): the plain placeholder that each of them answers
// with. Answers come on the main thread; an empty slot id fails. An ad is a solid panel of its network's colour that
// names it, with its controls; a splash counts down five seconds with a skip control; a video is a dark panel that
// plays for three seconds. The networks' image material is the stand-in server's (kc/material, under the app.api.host
// setting); every placeholder bids the same fixed price. A full-screen ad covers the activity's content.
package adnet;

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

public final class PlaceholderAd {
    /** What every placeholder bids, in fen (CNY cents). */
    public static final int ECPM = 100;
    public static final long SPLASH_MS = 5000;
    public static final long VIDEO_MS = 3000;
    private static final Handler main = new Handler(Looper.getMainLooper());

    public interface Countdown {
        void onTick(long leftMs);

        void onSkip();

        void onEnd();
    }

    public interface Playback {
        void onStart();

        void onProgress(long currentMs, long durationMs);

        void onComplete();
    }

    private PlaceholderAd() {
    }

    /** Answers a load on the main thread: onEmpty for an empty slot id, else onAd. */
    public static void answer(String slotId, Runnable onEmpty, Runnable onAd) {
        main.post(slotId == null || slotId.isEmpty() ? onEmpty : onAd);
    }

    public static void later(long delayMs, Runnable runnable) {
        main.postDelayed(runnable, delayMs);
    }

    /** The image of a placeholder, served by the stand-in server; null when no server is set. */
    public static String imageUrl() {
        String host = System.getProperty("app.api.host");
        return host == null ? null : (host.endsWith("/") ? host : host + "/") + "kc/material?name=network.png";
    }

    /** A solid panel that names the ad; a tap on it runs onClick when there is one. */
    public static FrameLayout panel(Context context, int color, String text, Runnable onClick) {
        FrameLayout panel = new FrameLayout(context);
        panel.setBackgroundColor(color);
        panel.setMinimumHeight(Math.round(56 * context.getResources().getDisplayMetrics().density));
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        label.setPadding(16, 16, 16, 16);
        panel.addView(label, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        if (onClick != null) {
            panel.setOnClickListener(v -> onClick.run());
        }
        return panel;
    }

    /** A control at the panel's top end corner. */
    public static TextView control(FrameLayout panel, String text, Runnable onTap) {
        TextView control = new TextView(panel.getContext());
        control.setText(text);
        control.setTextColor(Color.WHITE);
        control.setBackgroundColor(Color.argb(96, 0, 0, 0));
        control.setPadding(20, 12, 20, 12);
        control.setOnClickListener(v -> onTap.run());
        panel.addView(control, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        return control;
    }

    /** Puts the view over the whole of the activity's content, as a full-screen ad. */
    public static void cover(Activity activity, View view) {
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, new FrameLayout.LayoutParams(-1, -1));
    }

    public static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Runs once, when the view is on a window: at once if it is already, else when it is first attached. */
    public static void onShown(View view, Runnable shown) {
        if (view.isAttachedToWindow()) {
            main.post(shown);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                shown.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** A skip control that counts the splash down from the moment the panel shows: a tick a second, then the end. */
    public static void countdown(FrameLayout panel, Countdown listener) {
        boolean[] over = {false};
        TextView skip = control(panel, "跳过 " + SPLASH_MS / 1000, () -> {
            if (!over[0]) {
                over[0] = true;
                listener.onSkip();
            }
        });
        onShown(panel, () -> tick(skip, SPLASH_MS, over, listener));
    }

    private static void tick(TextView skip, long left, boolean[] over, Countdown listener) {
        later(1000, () -> {
            if (over[0]) {
                return;
            }
            long now = left - 1000;
            skip.setText("跳过 " + now / 1000);
            listener.onTick(now);
            if (now <= 0) {
                over[0] = true;
                listener.onEnd();
            } else {
                tick(skip, now, over, listener);
            }
        });
    }

    /** The video stand-in: plays for three seconds once shown, telling its start, its progress and its end. */
    public static FrameLayout video(Context context, String text, Playback playback) {
        FrameLayout video = panel(context, Color.rgb(33, 33, 33), "▶ " + text, null);
        TextView time = (TextView) video.getChildAt(0);
        onShown(video, () -> {
            playback.onStart();
            for (long at = 500; at <= VIDEO_MS; at += 500) {
                long current = at;
                later(at, () -> {
                    time.setText("▶ " + text + "\n" + current / 1000.0 + " / " + VIDEO_MS / 1000 + " s");
                    playback.onProgress(current, VIDEO_MS);
                    if (current == VIDEO_MS) {
                        playback.onComplete();
                    }
                });
            }
        });
        return video;
    }
}
