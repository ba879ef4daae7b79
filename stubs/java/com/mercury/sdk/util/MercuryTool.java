// Stand-in for the Mercury ad SDK's tools (com.mercury.sdk.util.MercuryTool); members the adapters call only.
package com.mercury.sdk.util;

import com.mercury.sdk.core.config.VideoOption;

public final class MercuryTool {
    private MercuryTool() {
    }

    public static VideoOption.Builder getDefaultVideoBuilder() {
        return new VideoOption.Builder();
    }
}
