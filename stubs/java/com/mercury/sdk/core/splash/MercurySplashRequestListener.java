// Stand-in for the Mercury ad SDK's splash load listener (com.mercury.sdk.core.splash.MercurySplashRequestListener).
package com.mercury.sdk.core.splash;

import com.mercury.sdk.util.ADError;

public interface MercurySplashRequestListener {
    void onAdFailed(ADError error);

    void onAdSuccess(MercurySplashData data);

    void onMaterialCached();
}
