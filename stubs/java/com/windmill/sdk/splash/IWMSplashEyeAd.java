// Stand-in for the Windmill / Sigmob SDK's "splash eye" follow-up ad (com.windmill.sdk.splash.IWMSplashEyeAd); the stand-in never makes one.
package com.windmill.sdk.splash;

public interface IWMSplashEyeAd {
}
