// Part of the JD ad SDK stand-in: a loaded ad's extra info; a placeholder bids adnet.PlaceholderAd.ECPM.
package com.jd.ad.sdk.dl.model;

import adnet.PlaceholderAd;

public final class JADExtra {
    /** Where the JD stand-in draws its ads, the colour they show in; what an empty slot id fails with. */
    public static final int COLOR = 0xFFE1251B;
    public static final int ERROR_SLOT_ID = 201001;

    public int getPrice() {
        return PlaceholderAd.ECPM;
    }
}
