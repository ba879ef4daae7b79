// Stand-in for the aggregation SDK's own full-screen ad (com.kc): shown in the SDK's player page; its user
// actions go to the interaction listener, its video events to the media listener.
package com.kc.dw.platform.ad_adapter;

import android.app.Activity;
import android.content.Intent;

import com.kc.dw.activity.SsdRewardVideoPlayerActivity;
import com.kc.dw.core.ad.BaseFullScreenVideoAd;
import com.kc.dw.core.ad.fullscreenvideo.IFullScreenMediaListener;
import com.kc.dw.core.ad.fullscreenvideo.IFullScreenVideoAd;
import com.kc.dw.core.loader.InteractionListener;
import com.kc.dw.core.utils.ResultBean;

import java.util.Map;
import java.util.UUID;

public class PlatformFullScreenAd implements IFullScreenVideoAd {
    public final OwnAdDelegate delegate;
    public InteractionListener interactionListener;
    public IFullScreenMediaListener fullScreenMediaListener;

    public PlatformFullScreenAd(OwnAdDelegate delegate) {
        this.delegate = delegate;
    }

    public void setInteractionListener(InteractionListener listener) {
        interactionListener = listener;
    }

    @Override
    public void showAd(Activity activity) {
        String localId = UUID.randomUUID().toString();
        SsdRewardVideoPlayerActivity.rewardMedia.put(localId, delegate);
        ((BaseFullScreenVideoAd<?>) delegate.adLoader).addRewardMediaViewLocalId(localId);
        activity.startActivity(new Intent(activity, SsdRewardVideoPlayerActivity.class)
                .putExtra(SsdRewardVideoPlayerActivity.EXTRA_MEDIA_ID, localId));
    }

    @Override
    public ResultBean getData() {
        return delegate.getData();
    }

    @Override
    public boolean isAdValid() {
        return delegate.isAdValid();
    }

    @Override
    public void sendLossNotification(Map params) {
        delegate.sendLossNotification(params);
    }

    @Override
    public void sendWinNotification(Map params) {
        delegate.sendWinNotification(params);
    }
}
