// Stand-in for the aggregation SDK's feed loader (com.kc): the SDK's own feed ad goes to the own feed
// adapter with a RecyclerAdDelegate; a network's feed ad to its adapter.
package com.kc.dw.core.ad.recycler;

import android.content.Context;

import com.kc.dw.core.ad.SsdAdSlot;
import com.kc.dw.core.domain.SsdAdInfo;
import com.kc.dw.core.loader.AdDelegate;
import com.kc.dw.core.loader.AdLoader;
import com.kc.dw.own.feed.OwnFeedAdapter;
import com.kc.dw.platform.ad_adapter.OwnAdDelegate;
import com.kc.dw.platform.ad_adapter.recycler.RecyclerAdDelegate;

public class RecyclerCommonAdLoader extends AdLoader<RecyclerAdLoadListener> {
    public RecyclerCommonAdLoader(Context context, SsdAdSlot adSlot, RecyclerAdLoadListener listener) {
        init(context, adSlot, listener);
    }

    @Override
    public AdDelegate createOwnAdDelegate(Context context, SsdAdInfo ssdAdInfo) {
        RecyclerAdDelegate delegate = new RecyclerAdDelegate(this, OwnAdDelegate.material(ssdAdInfo));
        AdDelegate adapter = OwnAdDelegate.ownAdapter(this, delegate, ssdAdInfo);
        if (adapter instanceof OwnFeedAdapter) {
            ((OwnFeedAdapter) adapter).setOwnAdDelegate(delegate);
        }
        return adapter;
    }
}
