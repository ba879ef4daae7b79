// Stand-in for the aggregation SDK's per-ad local state (com.kc): whether the ad was exposed and its video started.
package com.kc.dw.core.domain;

public class AppendInfo {
    public boolean hasExposed, hasVideoStart;

    public boolean isHasExposed() {
        return hasExposed;
    }

    public void setHasExposed(boolean hasExposed) {
        this.hasExposed = hasExposed;
    }

    public boolean isHasVideoStart() {
        return hasVideoStart;
    }
}
