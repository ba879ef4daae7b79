package com.obdatix.common.http;

/**
 * The common parameters that requests carry about the user's towns.
 */
public class ExtraCommonParamEntity {
    /** The town the user picked by hand. */
    public static String sSelectTownId;
}
