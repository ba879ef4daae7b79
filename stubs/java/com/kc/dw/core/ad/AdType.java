// Stand-in for the aggregation SDK's ad types (com.kc), numbered as the ad server names them.
package com.kc.dw.core.ad;

public enum AdType {
    SPLASH, BANNER, REWARD, FEED_MIX, DRAW, FULL_SCREEN_VIDEO, INTERSTITIAL, PASTER;

    public int value() {
        return ordinal() + 1;
    }
}
