package com.kc.cw.ad;

import androidx.annotation.Keep;

/**
 * An interface is used to define the ad material types supported by SDK.
 */
@Keep
public interface MaterialType {
    /**
     * Unknown ad material type.
     */
    int UNKNOWN = 0;

    /**
     * Single image ad material type.
     */
    int SINGLE_IMG = 1;


    /**
     * Video ad material type.
     */
    int VIDEO = 2;
}
