// Stand-in for the base of a Windmill / ToBid custom banner adapter (com.windmill.sdk.custom.WMCustomBannerAdapter);
// WMBannerView loads through it (see WMCustomAdAdapter) and shows its banner view.
package com.windmill.sdk.custom;

import android.view.View;

public abstract class WMCustomBannerAdapter extends WMCustomAdAdapter {

    public abstract View getBannerView();

    public void callBannerAdShow() {
        host().onShown();
    }

    public void callBannerAdClick() {
        host().onClicked();
    }

    public void callBannerAdClosed() {
        host().onClosed();
    }
}
