// Stand-in for the aggregation SDK's draw adapter base (com.kc): the host gets an IDrawAd whose showAd lets
// the adapter put its view in the container.
package com.kc.dw.platform.custom.draw;

import android.view.ViewGroup;

import com.kc.dw.core.ad.BaseAd;
import com.kc.dw.core.ad.draw.DrawAdLoadListener;
import com.kc.dw.core.ad.draw.DrawCommonAdLoader;
import com.kc.dw.core.ad.draw.IDrawAd;
import com.kc.dw.core.service.logrecord.LogRecorder;
import com.kc.dw.platform.BasePlatformLoader;

public abstract class MsCustomDrawAdapter extends BasePlatformLoader<DrawCommonAdLoader, DrawAdLoadListener> {
    public abstract void showAd(ViewGroup container);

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
