// Stand-in for the aggregation SDK's material size limit (com.kc): a larger image is not shown.
package com.kc.dw.core.utils;

public class ResourceSizeLimit {
    public static int getMaxBytes() {
        return 5 * 1024 * 1024;
    }
}
