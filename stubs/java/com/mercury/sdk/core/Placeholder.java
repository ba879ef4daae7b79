// Part of the Mercury ad SDK stand-in: what every Mercury ad is here, a plain placeholder. It loads at once, on the
// main thread, when its slot id is not empty; costs a fixed price; and shows as a solid panel that names the ad, with
// one control at its top end; a tap elsewhere on the panel is a click.
package com.mercury.sdk.core;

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

import com.mercury.sdk.core.config.MercuryAD;
import com.mercury.sdk.util.ADError;

import java.util.function.Consumer;

public final class Placeholder {
    /** The price of a placeholder ad, in fen (CNY cents). */
    public static final double ECPM = 100;
    private static final Handler main = new Handler(Looper.getMainLooper());

    private final String kind;
    private final String slotId;
    private boolean loaded;
    private boolean used;
    private boolean lost;

    public Placeholder(String kind, String slotId) {
        this.kind = kind;
        this.slotId = slotId;
    }

    public void load(Runnable onLoad, Consumer<ADError> onError) {
        main.post(() -> {
            if (slotId == null || slotId.isEmpty()) {
                onError.accept(new ADError(ADError.EMPTY_SLOT_ID, "slot id is empty"));
            } else {
                loaded = true;
                onLoad.run();
            }
        });
    }

    /** Loaded, and not yet shown, destroyed or lost in an auction. */
    public boolean isValid() {
        return loaded && !used && !lost;
    }

    /** Takes the ad for showing; false when it is not valid. */
    public boolean use() {
        boolean valid = isValid();
        used = true;
        return valid;
    }

    public double ecpm() {
        return loaded ? ECPM : 0;
    }

    public void lose() {
        lost = true;
    }

    public static ADError notValid() {
        return new ADError(ADError.AD_NOT_VALID, "ad not valid");
    }

    public FrameLayout panel(Context context, String control, Runnable onClick, Runnable onControl) {
        FrameLayout panel = new FrameLayout(context);
        panel.setBackgroundColor(Color.rgb(123, 76, 196));
        TextView label = new TextView(context);
        String appId = MercuryAD.getAppId();
        label.setText("Mercury " + kind + " ad\n" + slotId + (appId == null ? "" : "\napp " + appId));
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        label.setPadding(16, 16, 16, 16);
        panel.addView(label, new FrameLayout.LayoutParams(-1, -1));
        TextView button = new TextView(context);
        button.setText(control);
        button.setTextColor(Color.WHITE);
        button.setPadding(16, 16, 16, 16);
        button.setOnClickListener(v -> onControl.run());
        panel.addView(button, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        panel.setOnClickListener(v -> onClick.run());
        return panel;
    }

    /** Puts the panel over the whole of the activity's content, as a full-screen ad. */
    public static void cover(Activity activity, View panel) {
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(panel, new FrameLayout.LayoutParams(-1, -1));
    }

    public static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void later(long delayMs, Runnable runnable) {
        main.postDelayed(runnable, delayMs);
    }
}
