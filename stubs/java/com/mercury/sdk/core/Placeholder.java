// Part of the Mercury ad SDK stand-in: what every Mercury ad is here, a plain placeholder (adnet.PlaceholderAd's). It
// loads at once, on the main thread, when its slot id is not empty; costs a fixed price; and shows as a solid panel
// that names the ad, with one control at its top end; a tap elsewhere on the panel is a click.
package com.mercury.sdk.core;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.mercury.sdk.core.config.MercuryAD;
import com.mercury.sdk.util.ADError;

import java.util.function.Consumer;

import adnet.PlaceholderAd;

public final class Placeholder {
    /** The price of a placeholder ad, in fen (CNY cents). */
    public static final double ECPM = 100;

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
        PlaceholderAd.answer(slotId, () -> onError.accept(new ADError(ADError.EMPTY_SLOT_ID, "slot id is empty")), () -> {
            loaded = true;
            onLoad.run();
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
        String appId = MercuryAD.getAppId();
        FrameLayout panel = PlaceholderAd.panel(context, Color.rgb(123, 76, 196),
                "Mercury " + kind + " ad\n" + slotId + (appId == null ? "" : "\napp " + appId), onClick);
        PlaceholderAd.control(panel, control, onControl);
        return panel;
    }
}
