// Stand-in for the aggregation SDK's adapter factory (com.kc): makes the adapter that SdkAdInfo.getCls()
// names, by reflection; null when the class is not there.
package com.kc.dw.platform.custom;

import com.kc.dw.core.ad.banner.BannerCommonAdLoader;
import com.kc.dw.core.ad.draw.DrawCommonAdLoader;
import com.kc.dw.core.domain.SdkAdInfo;
import com.kc.dw.core.domain.SsdAdInfo;
import com.kc.dw.core.loader.AdDelegate;
import com.kc.dw.core.utils.LogUtil;

public class PlatfromFactory {
    private static final PlatfromFactory INSTANCE = new PlatfromFactory();

    public static PlatfromFactory getCustomPlatfrom() {
        return INSTANCE;
    }

    public AdDelegate bannerLoader(BannerCommonAdLoader loader, SdkAdInfo sdkInfo, SsdAdInfo ssdAdInfo) {
        return adapter(sdkInfo);
    }

    public AdDelegate drawLoader(DrawCommonAdLoader loader, SdkAdInfo sdkInfo, SsdAdInfo ssdAdInfo) {
        return adapter(sdkInfo);
    }

    public AdDelegate adapter(SdkAdInfo sdkInfo) {
        try {
            return (AdDelegate) Class.forName(sdkInfo.getCls()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            LogUtil.e("PlatfromFactory", "no adapter " + sdkInfo.getCls() + ": " + e);
            return null;
        }
    }
}
