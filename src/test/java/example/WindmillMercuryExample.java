package example;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.windmill.sdk.WMAdConfig;
import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.banner.WMBannerAdListener;
import com.windmill.sdk.banner.WMBannerAdRequest;
import com.windmill.sdk.banner.WMBannerView;
import com.windmill.sdk.interstitial.WMInterstitialAd;
import com.windmill.sdk.interstitial.WMInterstitialAdListener;
import com.windmill.sdk.interstitial.WMInterstitialAdRequest;
import com.windmill.sdk.models.AdInfo;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

import start.AppDriver;
import start.AppTestRunner;

/**
 * The README's example of the host app's part where no screen of the app asks yet: a page asks the Windmill (ToBid)
 * mediation SDK for a bottom banner and an interstitial (the app's own banner and interstitial code is still in
 * pending/). The stand-in dashboard gives both placements to the Mercury custom network, so the Mercury adapters serve
 * them. The host's events are printed, and each screen is printed and shot under target/example/; then the
 * interstitial and the banner are closed as a user would.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class WindmillMercuryExample {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(WindmillMercuryExample.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        AppTestRunner.server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    static void log(String event) {
        System.out.println("[host] " + event);
    }

    @Test
    public void run() {
        AppDriver phone = new AppDriver(new File("target/example"));
        phone.controllers.add(Robolectric.buildActivity(Activity.class).setup());
        Activity activity = phone.current();
        FrameLayout page = new FrameLayout(activity);
        TextView text = new TextView(activity);
        text.setText("Host page");
        page.addView(text);
        activity.setContentView(page);

        WindMillAd.sharedAds().startWithAppId(activity, "6001001", new WMAdConfig.Builder().build(), new WindMillAd.WindMillAdInitListener() {
            @Override
            public void onInitSuccess() {
                log("Windmill started");
            }

            @Override
            public void onInitFailed(int code, String msg) {
                log("Windmill failed to start: " + code + " " + msg);
            }
        });

        WMBannerView banner = new WMBannerView(activity);
        banner.setAdListener(new WMBannerAdListener() {
            @Override
            public void onAdLoadSuccess(String placementId) {
                log("banner loaded: " + placementId);
                page.addView(banner, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
            }

            @Override
            public void onAdLoadError(WindMillError error, String placementId) {
                log("banner failed: " + error);
            }

            @Override
            public void onAdShown(AdInfo adInfo) {
                log("banner shown");
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
                log("banner clicked");
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                log("banner closed");
                page.removeView(banner);
            }

            @Override
            public void onAdAutoRefreshFail(WindMillError error, String placementId) {
            }

            @Override
            public void onAdAutoRefreshed(AdInfo adInfo) {
            }
        });
        banner.loadAd(new WMBannerAdRequest("sig-banner-1", null, null));
        phone.settle(Duration.ofSeconds(2));

        WMInterstitialAd interstitial = new WMInterstitialAd(activity, new WMInterstitialAdRequest("sig-interstitial-1", null, null));
        interstitial.setInterstitialAdListener(new WMInterstitialAdListener() {
            @Override
            public void onInterstitialAdLoadSuccess(String placementId) {
                log("interstitial loaded: " + placementId);
                interstitial.show(activity, null);
            }

            @Override
            public void onInterstitialAdLoadError(WindMillError error, String placementId) {
                log("interstitial failed: " + error);
            }

            @Override
            public void onInterstitialAdPlayStart(AdInfo adInfo) {
                log("interstitial shown");
            }

            @Override
            public void onInterstitialAdPlayEnd(AdInfo adInfo) {
            }

            @Override
            public void onInterstitialAdPlayError(WindMillError error, String placementId) {
                log("interstitial failed to show: " + error);
            }

            @Override
            public void onInterstitialAdClicked(AdInfo adInfo) {
                log("interstitial clicked");
            }

            @Override
            public void onInterstitialAdClosed(AdInfo adInfo) {
                log("interstitial closed");
                interstitial.destroy();
            }
        });
        interstitial.loadAd();
        phone.settle(Duration.ofSeconds(2));

        phone.tap("关闭");
        phone.tap("关闭");
    }
}
