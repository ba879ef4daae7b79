// Stand-in for the Mercury ad SDK's reward video (com.mercury.sdk.core.rewardvideo.RewardVideoAD): a placeholder (see
// Placeholder) that covers the activity it is shown in. Its "video" plays five seconds, then completes and earns the
// reward; "关闭" closes it, before that without a reward. It plays no sound and has one shape, so the volume and
// orientation settings have nothing to act on.
package com.mercury.sdk.core.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.mercury.sdk.core.Placeholder;
import adnet.PlaceholderAd;

public class RewardVideoAD {
    private final Placeholder ad;
    private final RewardVideoADListener listener;
    private MercuryRewardResult rewardResult;
    private View view;

    public RewardVideoAD(Context context, String slotId, RewardVideoADListener listener) {
        this.ad = new Placeholder("reward video", slotId);
        this.listener = listener;
    }

    public void setDefaultVolumeEnable(boolean enable) {
    }

    public void setOrientation(int orientation) {
    }

    public void setRewardOptions(MercuryRewardOptions options) {
    }

    public void loadAD() {
        ad.load(() -> {
            listener.onADLoad();
            listener.onVideoCached();
        }, listener::onNoAD);
    }

    public boolean isValid() {
        return ad.isValid();
    }

    public double getEcpm() {
        return ad.ecpm();
    }

    public void sendLossWin(double winnerPrice) {
        ad.lose();
    }

    /** Null until the video has played to its end. */
    public MercuryRewardResult getRewardResult() {
        return rewardResult;
    }

    public void showAD(Activity activity) {
        if (!ad.use()) {
            listener.onNoAD(Placeholder.notValid());
            return;
        }
        View shown = ad.panel(activity, "关闭", listener::onADClicked, this::close);
        view = shown;
        PlaceholderAd.cover(activity, shown);
        listener.onADShow();
        listener.onADExposure();
        PlaceholderAd.later(5000, () -> {
            if (view == shown) {
                rewardResult = new MercuryRewardResult(true, 0, "");
                listener.onVideoComplete();
                listener.onReward();
            }
        });
    }

    private void close() {
        PlaceholderAd.remove(view);
        view = null;
        listener.onADClose();
    }
}
