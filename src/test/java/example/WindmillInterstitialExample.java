package example;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.obdatix.ad.entity.AdConfigEntity;
import com.obdatix.ad.entity.AdLoadInfo;
import com.obdatix.ad.entity.AdSource;
import com.obdatix.ad.entity.AdType;
import com.obdatix.ad.entity.WaterfallConfigResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

import ad.banner.bridge.PageAdsTest;
import ad.callback.FullScreenAdListener;
import ad.loader.WaterfallAdManager;
import app.device.EncodedPreferences;
import start.AppDriver;
import start.AppTestRunner;

/**
 * The README's example of the host screen's part for the app's full-screen interstitial, which no screen or page asks
 * for: a page runs the app's waterfall (WaterfallAdManager) for a full-screen interstitial whose one entry is the
 * Sigmob placement sig-interstitial-1. The app's SigmobInterstitialAd loads it from Windmill, whose dashboard gives it
 * to Mercury, and shows it as it loads. The host's events are printed, each screen is printed and shot under
 * target/example/, and the ad is closed as a user would.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class WindmillInterstitialExample {

    public static void main(String[] args) {
        AppTestRunner.runAsProgram(WindmillInterstitialExample.class);
    }

    static void log(String event) {
        System.out.println("[host] " + event);
    }

    @Test
    public void run() {
        AppDriver phone = new AppDriver(new File("target/example"));
        phone.controllers.add(Robolectric.buildActivity(Activity.class).setup());
        Activity activity = phone.current();
        TextView text = new TextView(activity);
        text.setText("Host page");
        activity.setContentView(text);
        EncodedPreferences.INSTANCE.putBoolean(activity, "qtsprf", "isShowedPrivacy", true);

        WaterfallConfigResponse response = PageAdsTest.waterfall(AdType.InteractionType.INSTANCE.getCode(),
                PageAdsTest.entry(AdSource.Sigmob, "6001001", "sig-interstitial-1"));
        new WaterfallAdManager(activity).executeWaterfall(response, new FullScreenAdListener() {
            @Override
            public void onAdLoad(AdConfigEntity config, AdLoadInfo loadInfo) {
                log("interstitial loaded: " + config.getPositionId());
            }

            @Override
            public void onAdLoadError(AdConfigEntity config, Integer errorCode, String errorMsg) {
                log("interstitial failed: " + errorCode + " " + errorMsg);
            }

            @Override
            public void onAdClicked(AdConfigEntity config, View adView, Integer adIndex) {
                log("interstitial clicked");
            }

            @Override
            public void onVideoComplete() {
                log("interstitial played");
            }

            @Override
            public void onAdClose(AdConfigEntity config) {
                log("interstitial closed");
            }
        });
        phone.settle(Duration.ofSeconds(2));

        phone.tap("关闭");
    }
}
