// Stand-in for the aggregation SDK's event-log key (com.kc): the events of one served ad are kept under its source
// and slot id.
package com.kc.dw.core.service.logrecord;

import com.kc.dw.core.domain.SdkAdInfo;

public class LogEventKeys {
    public static String keyOf(SdkAdInfo sdkAdInfo) {
        return sdkAdInfo.getSdk() + ":" + sdkAdInfo.getPid();
    }
}
