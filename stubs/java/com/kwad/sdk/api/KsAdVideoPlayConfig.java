// Stand-in for the KS ad SDK's video options (com.kwad.sdk.api.KsAdVideoPlayConfig); the video stand-in is silent.
package com.kwad.sdk.api;

public final class KsAdVideoPlayConfig {
    boolean soundEnable;

    public static final class Builder {
        private final KsAdVideoPlayConfig config = new KsAdVideoPlayConfig();

        public Builder videoSoundEnable(boolean enable) {
            config.soundEnable = enable;
            return this;
        }

        public KsAdVideoPlayConfig build() {
            return config;
        }
    }
}
