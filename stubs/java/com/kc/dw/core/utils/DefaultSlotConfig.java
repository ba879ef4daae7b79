// Stand-in for the aggregation SDK's slot defaults (com.kc): the ad fields exported when a slot sets no mask
// (creative type, title, description, image and video urls).
package com.kc.dw.core.utils;

public class DefaultSlotConfig {
    public static Integer defaultFieldExport = 31;
}
