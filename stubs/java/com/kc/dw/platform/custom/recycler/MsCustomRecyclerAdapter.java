// Stand-in for the aggregation SDK's feed adapter base (com.kc): the host gets the loaded feed ads as a
// list and renders each itself; each ad reports its events through the adapter.
package com.kc.dw.platform.custom.recycler;

import com.kc.dw.core.ad.recycler.RecyclerAdLoadListener;
import com.kc.dw.core.ad.recycler.RecyclerCommonAdLoader;
import com.kc.dw.platform.BasePlatformLoader;

import java.util.List;

public abstract class MsCustomRecyclerAdapter extends BasePlatformLoader<RecyclerCommonAdLoader, RecyclerAdLoadListener> {
    public void callLoadedSuccess(List<?> ads) {
        for (Object ad : ads) {
            if (ad instanceof MsCustomRecyclerAd) {
                ((MsCustomRecyclerAd) ad).adapter = this;
            }
        }
        adLoader.onLoadedSuccess(ads);
        adLoader.onRenderSuccess(ads);
    }
}
