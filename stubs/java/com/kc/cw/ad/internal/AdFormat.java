// Stand-in for the native-ad SDK's ad formats (com.kc.cw).
package com.kc.cw.ad.internal;

public enum AdFormat {
    NATIVE
}
