package kc;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kc.dw.ad.interstitial.UrlReporter;
import com.kc.dw.core.AdSdk;
import com.kc.dw.core.SsdAdConfig;
import com.kc.dw.core.ad.SsdAdSlot;
import com.kc.dw.core.ad.banner.BannerAdEventLoader;
import com.kc.dw.core.ad.banner.BannerAdLoadListener;
import com.kc.dw.core.ad.banner.IBannerAd;
import com.kc.dw.core.ad.draw.DrawAdEventLoader;
import com.kc.dw.core.ad.draw.DrawAdLoadListener;
import com.kc.dw.core.ad.draw.IDrawAd;
import com.kc.dw.core.loader.InteractionListener;
import com.kc.dw.core.utils.AdError;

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
 * The host app's part for the aggregation SDK, which no screen of this app reaches: a page asks the SDK for
 * a banner and a draw ad through its loaders and shows them. Prints what the host hears and the tracking
 * URLs the SDK logged, and shoots the page to target/kc/ads.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class HostExample {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(HostExample.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        AppTestRunner.server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Shows the ad it hears of in its box, and prints every event. */
    abstract static class Host implements InteractionListener {
        final String name;
        final FrameLayout box;

        Host(String name, FrameLayout box) {
            this.name = name;
            this.box = box;
        }

        public void onAdError(AdError error) {
            System.out.println("[host] " + name + " error " + error);
        }

        public void onAdRenderFail(String msg, int code) {
            System.out.println("[host] " + name + " render failed " + code + " " + msg);
        }

        public void onAdClicked() {
            System.out.println("[host] " + name + " clicked");
        }

        public void onAdExposure() {
            System.out.println("[host] " + name + " shown");
        }

        public void onAdClosed() {
            System.out.println("[host] " + name + " closed");
        }
    }

    @Test
    public void run() {
        AppDriver driver = new AppDriver(null);
        driver.controllers.add(Robolectric.buildActivity(Activity.class).setup());
        Activity activity = driver.current();
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(Color.rgb(238, 238, 238));
        TextView title = new TextView(activity);
        title.setText("Host page: a banner and a draw ad from the aggregation SDK");
        page.addView(title);
        FrameLayout bannerBox = new FrameLayout(activity);
        FrameLayout drawBox = new FrameLayout(activity);
        page.addView(bannerBox);
        page.addView(drawBox);
        activity.setContentView(page);

        AdSdk.init(activity, new SsdAdConfig.Builder().appId("kc-app-1").build());
        new BannerAdEventLoader(activity, new SsdAdSlot("kc-banner-1"), new BannerHost(bannerBox)).loadAd("host-token");
        new DrawAdEventLoader(activity, new SsdAdSlot("kc-draw-1"), new DrawHost(drawBox)).loadAd("host-token");
        driver.settle(Duration.ofSeconds(3));

        System.out.println("[screen] " + driver.visibleTexts());
        System.out.println("[sdk] tracking URLs logged, not sent: " + UrlReporter.reported);
        driver.shoot(new File("target/kc/ads.png"));
    }

    static class BannerHost extends Host implements BannerAdLoadListener {
        BannerHost(FrameLayout box) {
            super("banner", box);
        }

        @Override
        public void onAdLoaded(IBannerAd ad) {
            System.out.println("[host] banner loaded");
            ad.showAd(box);
        }
    }

    static class DrawHost extends Host implements DrawAdLoadListener {
        DrawHost(FrameLayout box) {
            super("draw", box);
        }

        @Override
        public void onAdLoaded(IDrawAd ad) {
            System.out.println("[host] draw loaded");
            ad.showAd(box);
        }
    }
}
