// Stand-in for the Mercury ad SDK's template native loader (com.mercury.sdk.core.nativ.NativeExpressAD): loads the
// number of placeholder views asked for (at least one). The views take their size from their parent and play no
// video, so the size, blank width and video settings have nothing to act on.
package com.mercury.sdk.core.nativ;

import android.content.Context;

import com.mercury.sdk.core.Placeholder;
import com.mercury.sdk.core.config.ADSize;
import com.mercury.sdk.core.config.VideoOption;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {
    private final Context context;
    private final Placeholder ad;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, String slotId, ADSize adSize, NativeExpressADListener listener) {
        this.context = context;
        this.ad = new Placeholder("native", slotId);
        this.listener = listener;
    }

    public void setVideoOption(VideoOption videoOption) {
    }

    public void setWidthBlankDP(int blankDp) {
    }

    public void loadAD(int count) {
        ad.load(() -> {
            List<NativeExpressADView> views = new ArrayList<>();
            for (int i = 0; i < Math.max(count, 1); i++) {
                views.add(new NativeExpressADView(context, ad, listener));
            }
            listener.onADLoaded(views);
        }, listener::onNoAD);
    }

    public void sendLossWin(double winnerPrice) {
        ad.lose();
    }
}
