// Stand-in for the aggregation SDK's draw adapter base (com.kc): the host gets an IDrawAd whose showAd lets
// the adapter put its view in the container; the ad's video events reach the host when it listens for them.
package com.kc.dw.platform.custom.draw;

import android.view.ViewGroup;

import com.kc.dw.core.ad.BaseAd;
import com.kc.dw.core.ad.draw.DrawAdLoadListener;
import com.kc.dw.core.ad.draw.DrawCommonAdLoader;
import com.kc.dw.core.ad.draw.IDrawAd;
import com.kc.dw.core.ad.recycler.ExpressMediaListener;
import com.kc.dw.core.service.logrecord.LogRecorder;
import com.kc.dw.core.utils.LogUtil;
import com.kc.dw.platform.BasePlatformLoader;

import java.util.Optional;

public abstract class MsCustomDrawAdapter extends BasePlatformLoader<DrawCommonAdLoader, DrawAdLoadListener> {
    public abstract void showAd(ViewGroup container);

    // The ad's video events, logged and told to the host's listener when it is an ExpressMediaListener.
    public void onVideoLoaded() {
        video("video_load").ifPresent(ExpressMediaListener::onVideoLoaded);
    }

    public void onVideoStart() {
        video("video_start").ifPresent(ExpressMediaListener::onVideoStart);
    }

    public void onVideoPause() {
        video("video_pause").ifPresent(ExpressMediaListener::onVideoPause);
    }

    public void onVideoResume() {
        video("video_resume").ifPresent(ExpressMediaListener::onVideoResume);
    }

    public void onVideoCompleted() {
        video("video_complete").ifPresent(ExpressMediaListener::onVideoCompleted);
    }

    public void onVideoError(int code, String msg) {
        video("video_error").ifPresent(listener -> listener.onVideoError(code, msg));
    }

    public void onProgressUpdate(long current, long duration) {
        LogUtil.dev("MsCustomDrawAdapter", "video at " + current + " of " + duration);
    }

    private Optional<ExpressMediaListener> video(String event) {
        LogRecorder.record(5, event, this);
        return Optional.ofNullable(getLoaderListener() instanceof ExpressMediaListener ? (ExpressMediaListener) getLoaderListener() : null);
    }

    @Override
    public BaseAd createCustomAd() {
        return new DrawAd();
    }

    public class DrawAd extends BaseAd implements IDrawAd {
        public DrawAd() {
            super(MsCustomDrawAdapter.this, getPlatform());
        }

        @Override
        public void showAd(ViewGroup container) {
            LogRecorder.record(5, "show", MsCustomDrawAdapter.this);
            MsCustomDrawAdapter.this.showAd(container);
        }
    }
}
