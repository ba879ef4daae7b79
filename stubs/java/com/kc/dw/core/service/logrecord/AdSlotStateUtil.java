// Stand-in for the aggregation SDK's show-state check (com.kc), logged with each exposure: whether the ad
// counts as exposed, and whether its material was there to show.
package com.kc.dw.core.service.logrecord;

import com.kc.dw.core.ad.BaseAdSlot;
import com.kc.dw.core.domain.SdkAdInfo;
import com.kc.dw.core.utils.AdSlotUtil;

public class AdSlotStateUtil {
    public static boolean checkShowState(BaseAdSlot slot, SdkAdInfo sdkAdInfo, int adType) {
        return AdSlotUtil.isSlotExposed(slot) || sdkAdInfo != null && sdkAdInfo.getAppendInfo() != null
                && sdkAdInfo.getAppendInfo().isHasExposed();
    }

    public static boolean getShowDetail(BaseAdSlot slot) {
        return AdSlotUtil.getFirstImageUrl(slot) != null;
    }
}
