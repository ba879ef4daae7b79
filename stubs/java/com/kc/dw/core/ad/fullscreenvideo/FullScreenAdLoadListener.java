// Stand-in for the aggregation SDK's full-screen host listener (com.kc).
package com.kc.dw.core.ad.fullscreenvideo;

import com.kc.dw.core.ad.IAdEventListener;

public interface FullScreenAdLoadListener extends IAdEventListener<IFullScreenVideoAd> {
}
