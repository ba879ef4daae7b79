// Stand-in for the aggregation SDK's event filter (com.kc): a delegate without ad info has nothing to log.
package com.kc.dw.core.service.logrecord;

import com.kc.dw.core.loader.AdDelegate;

public class RecordFilter {
    public static boolean isFiltered(AdDelegate loader, String key) {
        return loader.getSdkAdInfo() == null;
    }
}
