/*
 * Fills in the adapter class name (cls) and the initializer class name (initCls) on a SdkAdInfo,
 * in place, from its sdk tag and the requested AdType. handleSdkCls runs the platform handlers in
 * a fixed order. Each handler acts only when the sdk tag names its platform, but the Pangle and
 * DuoMeng handlers first retag sdk when cls already points into their package. The CSJ, GDT, Baidu
 * and KS handlers set a value only when it is empty, while the Admob, Sigmob, Pangle and DuoMeng
 * handlers overwrite cls. Every handler catches Throwable and prints it, so a null SdkAdInfo or
 * AdType ends that handler quietly.
 */
package com.kc.dw.core.utils;

import android.text.TextUtils;

import com.kc.dw.core.ad.AdType;
import com.kc.dw.core.domain.SdkAdInfo;

public class SdkClsUtil {
    /**
     * Admob entries are retagged as CUSTOM even when the AdType has no wrapper listed, and in that
     * case cls stays as it was. After the retag, a second call does nothing.
     */
    public static void handleAdmob(SdkAdInfo sdkAdInfo, AdType adType) {
        try {
            if ("ADMOB".equals(sdkAdInfo.getSdk())) {
                sdkAdInfo.setSdk("CUSTOM");
                switch (adType) {
                    case BANNER:
                        sdkAdInfo.setCls("com.meishu.admob.banner.AdmobBannerAdWrapper");
                        break;
                    case FEED_MIX:
                        sdkAdInfo.setCls("com.meishu.admob.feed.AdmobFeedAdWrapper");
                        break;
                    case INTERSTITIAL:
                        sdkAdInfo.setCls("com.meishu.admob.interstitial.AdmobIntertitialAdWrapper");
                        break;
                    case REWARD:
                        sdkAdInfo.setCls("com.meishu.admob.reward.AdmobRewardAdWrapper");
                        break;
                    default:
                        break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Both names are filled only when empty, so a cls supplied by config is kept. There is no
     * BANNER case, so a Baidu banner keeps an empty cls.
     */
    public static void handleBd(SdkAdInfo sdkAdInfo, AdType adType) {
        try {
            if (TextUtils.isEmpty(sdkAdInfo.getInitCls()) && "BAIDU".equals(sdkAdInfo.getSdk())) {
                sdkAdInfo.setInitCls("com.kc.dw.gather.bd.BDInitManager");
            }
            if (TextUtils.isEmpty(sdkAdInfo.getCls()) && "BAIDU".equals(sdkAdInfo.getSdk())) {
                switch (adType) {
                    case SPLASH:
                        // When getDrawing() returns 1, splash uses the feed adapter instead of the
                        // splash adapter.
                        if (sdkAdInfo.getDrawing() == 1) {
                            sdkAdInfo.setCls("com.kc.dw.gather.bd.feed.BDFeedAdapter");
                        } else {
                            sdkAdInfo.setCls("com.kc.dw.gather.bd.splash.BDSplashAdapter");
                        }
                        break;
                    case FEED_MIX:
                        sdkAdInfo.setCls("com.kc.dw.gather.bd.feed.BDFeedAdapter");
                        break;
                    case INTERSTITIAL:
                        // The same rule as splash applies: drawing 1 sends the interstitial to the
                        // feed adapter.
                        if (sdkAdInfo.getDrawing() == 1) {
                            sdkAdInfo.setCls("com.kc.dw.gather.bd.feed.BDFeedAdapter");
                        } else {
                            sdkAdInfo.setCls("com.kc.dw.gather.bd.intertitial.BDIntertitialAdapter");
                        }
                        break;
                    case REWARD:
                        sdkAdInfo.setCls("com.kc.dw.gather.bd.reward.BDRewardAdapter");
                        break;
                    default:
                        break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same fill-if-empty rule as the Baidu handler, covering BANNER, FEED_MIX,
     * INTERSTITIAL, REWARD and SPLASH; other types leave cls empty.
     */
    public static void handleCsj(SdkAdInfo sdkAdInfo, AdType adType) {
        try {
            // initCls is checked separately from cls, so a config that sets cls but not initCls
            // still gets the CSJ initializer.
            if (TextUtils.isEmpty(sdkAdInfo.getInitCls()) && "CSJ".equals(sdkAdInfo.getSdk())) {
                sdkAdInfo.setInitCls("com.kc.dw.gather.csj.CSJInitManager");
            }
            if (TextUtils.isEmpty(sdkAdInfo.getCls()) && "CSJ".equals(sdkAdInfo.getSdk())) {
                switch (adType) {
                    case BANNER:
                        sdkAdInfo.setCls("com.kc.dw.gather.csj.banner.CSJBannerAdapter");
                        break;
                    case FEED_MIX:
                        sdkAdInfo.setCls("com.kc.dw.gather.csj.feed.CSJFeedAdapter");
                        break;
                    case INTERSTITIAL:
                        // A drawing value of 1 sends interstitial and splash requests to the feed
                        // adapter; any other value, including 0, uses the dedicated adapter.
                        if (sdkAdInfo.getDrawing() == 1) {
                            sdkAdInfo.setCls("com.kc.dw.gather.csj.feed.CSJFeedAdapter");
                        } else {
                            sdkAdInfo.setCls("com.kc.dw.gather.csj.intertitial.CSJIntertitialAdapter");
                        }
                        break;
                    case REWARD:
                        sdkAdInfo.setCls("com.kc.dw.gather.csj.reward.CSJRewardAdapter");
                        break;
                    case SPLASH:
                        if (sdkAdInfo.getDrawing() == 1) {
                            sdkAdInfo.setCls("com.kc.dw.gather.csj.feed.CSJFeedAdapter");
                        } else {
                            sdkAdInfo.setCls("com.kc.dw.gather.csj.splash.CSJSplashAdapter");
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 兼容多盟平台，sdk对应"DM",适配类com.kc.dw.gather.duomeng.splash.DMSplashAdapter
     */
    public static void handleDuoMeng(SdkAdInfo sdkAdInfo, AdType adType) {
        try {
            // A cls already inside the duomeng package retags sdk as DM, even when sdk held
            // another platform name.
            if (sdkAdInfo.getCls() != null && sdkAdInfo.getCls().contains("com.kc.dw.gather.duomeng")) {
                sdkAdInfo.setSdk("DM");
            }
            if ("DM".equals(sdkAdInfo.getSdk())) {
                // Only SPLASH has a DM adapter; for other types cls is left as found, including a
                // duomeng class from config.
                if (adType == AdType.SPLASH) {
                    sdkAdInfo.setCls("com.kc.dw.gather.duomeng.splash.DMSplashAdapter");
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Mirrors the CSJ handler with GDT classes: both names are filled only if empty, and drawing 1
     * maps interstitial and splash to the feed adapter.
     */
    public static void handleGdt(SdkAdInfo sdkAdInfo, AdType adType) {
        try {
            if (TextUtils.isEmpty(sdkAdInfo.getInitCls()) && "GDT".equals(sdkAdInfo.getSdk())) {
                sdkAdInfo.setInitCls("com.kc.dw.gather.gdt.GDTInitManager");
            }
            if (TextUtils.isEmpty(sdkAdInfo.getCls()) && "GDT".equals(sdkAdInfo.getSdk())) {
                switch (adType) {
                    case BANNER:
                        sdkAdInfo.setCls("com.kc.dw.gather.gdt.banner.GDTBannerAdapter");
                        break;
                    case FEED_MIX:
                        sdkAdInfo.setCls("com.kc.dw.gather.gdt.feed.GDTFeedAdapter");
                        break;
                    case INTERSTITIAL:
                        if (sdkAdInfo.getDrawing() == 1) {
                            sdkAdInfo.setCls("com.kc.dw.gather.gdt.feed.GDTFeedAdapter");
                        } else {
                            sdkAdInfo.setCls("com.kc.dw.gather.gdt.intertitial.GDTIntertitialAdapter");
                        }
                        break;
                    case REWARD:
                        sdkAdInfo.setCls("com.kc.dw.gather.gdt.reward.GDTRewardAdapter");
                        break;
                    case SPLASH:
                        if (sdkAdInfo.getDrawing() == 1) {
                            sdkAdInfo.setCls("com.kc.dw.gather.gdt.feed.GDTFeedAdapter");
                        } else {
                            sdkAdInfo.setCls("com.kc.dw.gather.gdt.splash.GDTSplashAdapter");
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Has the same structure as the GDT handler, for the KS tag, with KS initializer and adapter
     * classes.
     */
    public static void handleKs(SdkAdInfo sdkAdInfo, AdType adType) {
        try {
            if (TextUtils.isEmpty(sdkAdInfo.getInitCls()) && "KS".equals(sdkAdInfo.getSdk())) {
                sdkAdInfo.setInitCls("com.kc.dw.gather.ks.KSInitManager");
            }
            if (TextUtils.isEmpty(sdkAdInfo.getCls()) && "KS".equals(sdkAdInfo.getSdk())) {
                switch (adType) {
                    case BANNER:
                        sdkAdInfo.setCls("com.kc.dw.gather.ks.banner.KSBannerAdapter");
                        break;
                    case FEED_MIX:
                        sdkAdInfo.setCls("com.kc.dw.gather.ks.feed.KSFeedAdapter");
                        break;
                    case INTERSTITIAL:
                        if (sdkAdInfo.getDrawing() == 1) {
                            sdkAdInfo.setCls("com.kc.dw.gather.ks.feed.KSFeedAdapter");
                        } else {
                            sdkAdInfo.setCls("com.kc.dw.gather.ks.intertitial.KSIntertitialAdapter");
                        }
                        break;
                    case REWARD:
                        sdkAdInfo.setCls("com.kc.dw.gather.ks.reward.KSRewardAdapter");
                        break;
                    case SPLASH:
                        if (sdkAdInfo.getDrawing() == 1) {
                            sdkAdInfo.setCls("com.kc.dw.gather.ks.feed.KSFeedAdapter");
                        } else {
                            sdkAdInfo.setCls("com.kc.dw.gather.ks.splash.KSSplashAdapter");
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets cls from the AdType alone, without checking sdk or an existing cls, so it overwrites
     * any value and leaves initCls untouched. handleSdkCls does not call it. It covers DRAW and
     * PASTER, which no platform handler maps.
     */
    public static void handleOwnSdkCls(SdkAdInfo sdkAdInfo, AdType adType) {
        try {
            switch (adType) {
                case SPLASH:
                    sdkAdInfo.setCls("com.kc.dw.own.splash.OwnSplashAdapter");
                    break;
                case BANNER:
                    sdkAdInfo.setCls("com.kc.dw.own.banner.OwnBannerAdapter");
                    break;
                case REWARD:
                    sdkAdInfo.setCls("com.kc.dw.own.reward.OwnRewardAdapter");
                    break;
                case FEED_MIX:
                    sdkAdInfo.setCls("com.kc.dw.own.feed.OwnFeedAdapter");
                    break;
                case DRAW:
                    sdkAdInfo.setCls("com.kc.dw.own.draw.OwnDrawAdapter");
                    break;
                case FULL_SCREEN_VIDEO:
                    sdkAdInfo.setCls("com.kc.dw.own.fullscreen.OwnFullscreenAdapter");
                    break;
                case INTERSTITIAL:
                    sdkAdInfo.setCls("com.kc.dw.own.intertitial.OwnIntertitialAdapter");
                    break;
                case PASTER:
                    sdkAdInfo.setCls("com.kc.dw.own.paster.OwnPasterAdapter");
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * 兼容穿山甲平台，sdk对应"PANGLE",适配类com.kc.dw.platform.pangle
     */
    public static void handlePangle(SdkAdInfo sdkAdInfo, AdType adType) {
        try {
            // A cls already inside the pangle package retags sdk as PANGLE before the tag check,
            // so config can select Pangle through cls alone.
            if (sdkAdInfo.getCls() != null && sdkAdInfo.getCls().contains("com.kc.dw.platform.pangle")) {
                sdkAdInfo.setSdk("PANGLE");
            }
            if ("PANGLE".equals(sdkAdInfo.getSdk())) {
                // Types with no case here, such as DRAW, keep their current cls; the listed types
                // overwrite it even when it was already set.
                switch (adType) {
                    case SPLASH:
                        sdkAdInfo.setCls("com.kc.dw.platform.pangle.splash.PangleSplashAdapter");
                        break;

                    case BANNER:
                        sdkAdInfo.setCls("com.kc.dw.platform.pangle.banner.PangleBannerAdapter");
                        break;

                    case REWARD:
                        sdkAdInfo.setCls("com.kc.dw.platform.pangle.reward.PangleRewardAdapter");
                        break;
                    case FEED_MIX:
                        sdkAdInfo.setCls("com.kc.dw.platform.pangle.feed.PangleNativeAdapter");
                        break;
                    case INTERSTITIAL:
                        sdkAdInfo.setCls("com.kc.dw.platform.pangle.interstitial.PangleInterstitialAdapter");
                        break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters when handlers interact. For example, an entry tagged CSJ with an empty initCls
     * and a cls inside the pangle package first gets CSJInitManager from handleCsj, which keeps
     * the non-empty cls. handlePangle then retags it PANGLE and replaces cls, and the CSJ
     * initializer stays in place.
     */
    public static void handleSdkCls(SdkAdInfo sdkAdInfo, AdType adType) {
        handleCsj(sdkAdInfo, adType);
        handleGdt(sdkAdInfo, adType);
        handleBd(sdkAdInfo, adType);
        handleKs(sdkAdInfo, adType);
        handleSigmob(sdkAdInfo, adType);
        // Admob runs before Pangle and DuoMeng. Its CUSTOM tag matches none of the later tag
        // comparisons, though Pangle and DuoMeng may still retag the entry from cls.
        handleAdmob(sdkAdInfo, adType);
        handlePangle(sdkAdInfo, adType);
        handleDuoMeng(sdkAdInfo, adType);
    }

    /**
     * The SGM tag overwrites cls for the five listed types whether or not cls was set, and sets no
     * initCls. BANNER and any other type keep their cls.
     */
    public static void handleSigmob(SdkAdInfo sdkAdInfo, AdType adType) {
        try {
            if ("SGM".equals(sdkAdInfo.getSdk())) {
                switch (adType) {
                    case FEED_MIX:
                        sdkAdInfo.setCls("com.kc.dw.platform.sigmob.custom.feed.SigmobCustomFeedAdapter");
                        break;
                    case FULL_SCREEN_VIDEO:
                        sdkAdInfo.setCls("com.kc.dw.platform.sigmob.custom.fullscreen.SigmobCustomFullscreenAdapter");
                        break;
                    case INTERSTITIAL:
                        sdkAdInfo.setCls("com.kc.dw.platform.sigmob.custom.interstitial.SigmobCustomInterstitialAdapter");
                        break;
                    case REWARD:
                        sdkAdInfo.setCls("com.kc.dw.platform.sigmob.custom.reward.SigmobCustomRewardAdapter");
                        break;
                    case SPLASH:
                        sdkAdInfo.setCls("com.kc.dw.platform.sigmob.custom.splash.SigmobCustomSplashAdapter");
                        break;
                    default:
                        break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
