// Stand-in for the Windmill / Sigmob SDK's init config (com.windmill.sdk.WMAdConfig).
package com.windmill.sdk;

public final class WMAdConfig {
    private WMAdConfig() {
    }

    public static final class Builder {
        public Builder customController(WMCustomController controller) {
            return this;
        }

        public WMAdConfig build() {
            return new WMAdConfig();
        }
    }
}
