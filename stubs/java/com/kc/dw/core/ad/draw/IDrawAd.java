// Stand-in for the aggregation SDK's draw (full-width feed video) ad as the host gets it (com.kc).
package com.kc.dw.core.ad.draw;

import android.view.ViewGroup;

import com.kc.dw.core.ad.IAd;

public interface IDrawAd extends IAd {
    void showAd(ViewGroup container);
}
