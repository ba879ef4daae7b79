// Stand-in for the Mercury ad SDK's splash display listener (com.mercury.sdk.core.splash.MercurySplashRenderListener).
package com.mercury.sdk.core.splash;

import com.mercury.sdk.core.model.ADClickJumpInf;
import com.mercury.sdk.util.ADError;

public interface MercurySplashRenderListener {
    void onClicked(ADClickJumpInf jumpInf);

    void onCountDown();

    void onRenderFail(ADError error);

    void onRenderSuccess();

    void onSkip();
}
