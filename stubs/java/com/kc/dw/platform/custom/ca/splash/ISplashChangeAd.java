// Stand-in for the aggregation SDK's contract of an ad of another kind shown as a splash (com.kc): made from the
// loaded ad, rendered, then shown in the host's splash container.
package com.kc.dw.platform.custom.ca.splash;

import android.content.Context;
import android.view.ViewGroup;

public interface ISplashChangeAd<T> {
    void createSplashAd(Context context, T ad);

    void render();

    void showAd(ViewGroup container);
}
