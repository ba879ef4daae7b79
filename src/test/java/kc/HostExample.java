/*
 * Acts as a host app for the aggregation SDK. It initializes the SDK once, then builds pages whose
 * boxes receive banner, draw, feed and splash ads as the SDK's loaders call back. Each listener
 * extends Host, which holds a name and a target box and prints each interaction event; its load
 * callback puts the ad into that box. After each page the driver settles for two seconds, prints
 * the visible texts and saves a screenshot. Splashes run one slot at a time, each on a fresh
 * full-screen layout sized to the display.
 */
package kc;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.kc.dw.core.ad.recycler.FeedAd;
import com.kc.dw.core.ad.recycler.FeedExpressAdInteractionListener;
import com.kc.dw.core.ad.recycler.FeedInteractionListener;
import com.kc.dw.core.ad.recycler.RecyclerAdLoadListener;
import com.kc.dw.core.ad.recycler.RecyclerCommonAdLoader;
import com.kc.dw.core.ad.splash.SplashAd;
import com.kc.dw.core.ad.splash.SplashAdLoadListener;
import com.kc.dw.core.ad.splash.SplashCommonAdLoader;
import com.kc.dw.core.ad.splash.SplashInteractionListener;
import com.kc.dw.core.loader.InteractionListener;
import com.kc.dw.core.utils.AdError;
import com.kc.dw.platform.custom.recycler.MsCustomRecyclerFeedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import start.AppDriver;
import start.AppTestRunner;

/**
 * The host app's part for the aggregation SDK, which no screen of this app reaches: pages ask the SDK for ads through
 * its loaders and show them. First the SDK's own banner and draw ad (target/kc/ads.png); then the networks' banners and
 * draw ad (target/kc/network-banners-draw.png) and feed ads (target/kc/network-feeds.png), a bid that wins, one that
 * loses to its floor and a slot without ads among them; then each network's splash,
 * shown full screen until its countdown ends (target/kc/splash-*.png), the last one a feed ad shown as a splash page,
 * whose permission link is tapped (target/kc/splash-feed-permissions.png). Prints what the host hears and the
 * tracking URLs the SDK logged.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class HostExample {
    /** The slot configs asked for, one ad of each kind through each network (see kcSlots in stubs/server/data.json);
     * kc-feed-hw bids above its floor, kc-feed-ks-bid under it, and kc-feed-none has no ads. */
    static final String[] NETWORK_BANNERS = {"kc-banner-ks", "kc-banner-hw"};
    /**
     * Ten feed slots, including the bid above its floor, the bid under it and the slot with no
     * ads, each placed in its own box on a single page.
     */
    static final String[] NETWORK_FEEDS = {"kc-feed-ks", "kc-feed-ks-template", "kc-feed-bd", "kc-feed-bd-template",
            "kc-feed-jd", "kc-feed-jd-template", "kc-feed-hw", "kc-feed-hw-template", "kc-feed-ks-bid", "kc-feed-none"};
    static final String NETWORK_DRAW = "kc-draw-csj";
    static final String[] NETWORK_SPLASHES = {"kc-splash-gdt", "kc-splash-ks", "kc-splash-ks-native", "kc-splash-jd",
            "kc-splash-dm", "kc-splash-feed"};

    public static void main(String[] args) {
        AppTestRunner.runAsProgram(HostExample.class);
    }

    /** Shows the ad it hears of in its box, and prints every event. */
    abstract static class Host implements InteractionListener {
        /**
         * name tags every printed line; box is the container that the load callback puts the ad
         * into.
         */
        final String name;
        final ViewGroup box;

        Host(String name, ViewGroup box) {
            this.name = name;
            this.box = box;
        }

        /**
         * The error and interaction callbacks only print, so an ad that fails leaves its box
         * empty.
         */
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

    private AppDriver driver;
    private Activity activity;

    @Test
    public void run() {
        // The driver gets no directory; every screenshot below passes its own path under
        // target/kc.
        driver = new AppDriver(null);
        driver.controllers.add(Robolectric.buildActivity(Activity.class).setup());
        activity = driver.current();
        // The SDK is initialized once, with app id kc-app-1, before any loader is created.
        AdSdk.init(activity, new SsdAdConfig.Builder().appId("kc-app-1").build());

        LinearLayout page = page("Host page: a banner and a draw ad from the aggregation SDK");
        // Each loader gets its own slot and its own box, so two ads on one page never share a
        // container.
        new BannerAdEventLoader(activity, new SsdAdSlot("kc-banner-1"), new BannerHost("kc-banner-1", box(page))).loadAd("host-token");
        new DrawAdEventLoader(activity, new SsdAdSlot("kc-draw-1"), new DrawHost("kc-draw-1", box(page))).loadAd("host-token");
        show("ads");

        page = page("Network banners (KS, Huawei) and draw ad (CSJ)");
        for (String slot : NETWORK_BANNERS) {
            new BannerAdEventLoader(activity, new SsdAdSlot(slot), new BannerHost(slot, box(page))).loadAd("host-token");
        }
        new DrawAdEventLoader(activity, new SsdAdSlot(NETWORK_DRAW), new DrawHost(NETWORK_DRAW, box(page))).loadAd("host-token");
        show("network-banners-draw");

        page = page("Network feed ads: self-render and template (KS, Baidu, JD, Huawei)");
        for (String slot : NETWORK_FEEDS) {
            // Feed loaders take an empty map of extra parameters.
            new RecyclerCommonAdLoader(activity, new SsdAdSlot(slot), new FeedHost(slot, box(page))).loadAd(new HashMap<>());
        }
        show("network-feeds");

        for (String slot : NETWORK_SPLASHES) {
            // Each splash gets a new FrameLayout as the whole content view, replacing the previous
            // page or splash.
            FrameLayout screen = new FrameLayout(activity);
            activity.setContentView(screen);
            SsdAdSlot adSlot = new SsdAdSlot(slot);
            // The slot is sized to the display in pixels, which the w360dp-h760dp qualifier fixes
            // for this run.
            adSlot.width = activity.getResources().getDisplayMetrics().widthPixels;
            adSlot.height = activity.getResources().getDisplayMetrics().heightPixels;
            new SplashCommonAdLoader(activity, adSlot, new SplashHost(slot, screen)).loadAd(new HashMap<>());
            // The screenshot name drops the kc- prefix, so kc-splash-gdt is saved as
            // splash-gdt.png.
            show(slot.replace("kc-", ""));
            // Only the feed-as-splash slot has a permission link. The driver taps it by its text,
            // records the opened page, then goes back so the splash can finish.
            if (slot.equals("kc-splash-feed")) {
                driver.tap("权限列表");
                driver.settle(Duration.ofSeconds(1));
                System.out.println("[screen] " + driver.visibleTexts());
                driver.shoot(new File("target/kc/splash-feed-permissions.png"));
                driver.back();
            }
            // Five seconds lets each splash's countdown run out before the next slot replaces the
            // screen.
            driver.settle(Duration.ofSeconds(5));
        }
        // UrlReporter.reported holds the tracking URLs the SDK logged during the whole run.
        System.out.println("[sdk] tracking URLs logged, not sent: " + UrlReporter.reported);
    }

    private LinearLayout page(String title) {
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        // A light grey page behind the boxes makes white ad cards stand out in the screenshots.
        page.setBackgroundColor(Color.rgb(238, 238, 238));
        TextView text = new TextView(activity);
        text.setText(title);
        page.addView(text);
        activity.setContentView(page);
        return page;
    }

    private FrameLayout box(LinearLayout page) {
        FrameLayout box = new FrameLayout(activity);
        // Full width and wrap-content height. The 8 px top gap is set on the params after addView,
        // because addView stores them on the box.
        page.addView(box, new LinearLayout.LayoutParams(-1, -2));
        ((LinearLayout.LayoutParams) box.getLayoutParams()).topMargin = 8;
        return box;
    }

    private void show(String name) {
        // Two seconds of settling lets loads, image downloads and render callbacks land before the
        // texts are printed and the shot is taken.
        driver.settle(Duration.ofSeconds(2));
        System.out.println("[screen] " + driver.visibleTexts());
        driver.shoot(new File("target/kc/" + name + ".png"));
    }

    static class BannerHost extends Host implements BannerAdLoadListener {
        BannerHost(String name, FrameLayout box) {
            super(name, box);
        }

        @Override
        public void onAdLoaded(IBannerAd ad) {
            System.out.println("[host] " + name + " loaded");
            // The loaded banner is shown straight into the box given at construction.
            ad.showAd(box);
        }
    }

    static class DrawHost extends Host implements DrawAdLoadListener {
        DrawHost(String name, FrameLayout box) {
            super(name, box);
        }

        @Override
        public void onAdLoaded(IDrawAd ad) {
            System.out.println("[host] " + name + " loaded");
            ad.showAd(box);
        }
    }

    /**
     * Splash hosts also print skip, time-over and countdown-tick events on top of the common ones.
     */
    static class SplashHost extends Host implements SplashAdLoadListener, SplashInteractionListener {
        SplashHost(String name, FrameLayout box) {
            super(name, box);
        }

        @Override
        public void onAdLoaded(SplashAd ad) {
            System.out.println("[host] " + name + " loaded");
            ad.showAd(box);
        }

        public void onSkip() {
            System.out.println("[host] " + name + " skipped");
        }

        public void onTimeOver() {
            System.out.println("[host] " + name + " time over");
        }

        public void onTick(long remaining) {
            System.out.println("[host] " + name + " tick " + remaining);
        }
    }

    /** Draws a self-render ad as a card of its image, title and text; places a template ad's view once rendered. */
    class FeedHost extends Host implements RecyclerAdLoadListener, FeedInteractionListener, FeedExpressAdInteractionListener {
        /**
         * The first ad of the load, kept so place() can read its express view once rendering
         * finishes.
         */
        FeedAd ad;

        FeedHost(String name, FrameLayout box) {
            super(name, box);
        }

        @Override
        public void onAdLoaded(List<FeedAd> ads) {
            System.out.println("[host] " + name + " loaded " + ads.size());
            // Only the first ad of the list is used; get(0) throws when the list is empty.
            ad = ads.get(0);
            // Self-render ads are drawn by the host as a white card with a 160×90 px image and a
            // title and description text. Any other ad is a template that renders its own view.
            if (ad instanceof MsCustomRecyclerFeedAd) {
                MsCustomRecyclerFeedAd feedAd = (MsCustomRecyclerFeedAd) ad;
                LinearLayout card = new LinearLayout(activity);
                card.setBackgroundColor(Color.WHITE);
                ImageView image = new ImageView(activity);
                card.addView(image, new LinearLayout.LayoutParams(160, 90));
                TextView text = new TextView(activity);
                text.setText(feedAd.getTitle() + "\n" + feedAd.getDesc());
                text.setPadding(16, 0, 0, 0);
                card.addView(text);
                box.addView(card);
                // The image loads on a background thread, so the card is bound first and the
                // picture appears later.
                loadImage(image, feedAd.getImgUrls()[0]);
                // The card is both the ad's container and its one clickable view, and this host
                // receives its events.
                feedAd.bindAdToView(activity, card, Collections.singletonList(card), this);
            } else {
                ad.setExpressAdInteractionListener(this);
                // place() runs right after render() and again on onRenderSuccess, because the
                // express view may exist at either point.
                ad.render(activity);
                place();
            }
        }

        private void place() {
            View view = ad.getExpressView();
            // The null check covers a view not rendered yet. The parent check makes a second call
            // a no-op once the view is in the box.
            if (view != null && view.getParent() == null) {
                box.addView(view);
            }
        }

        public void onRenderSuccess() {
            System.out.println("[host] " + name + " rendered");
            place();
        }

        public void onRenderError(int code, String msg) {
            // Render errors go to the common render-failure print, with message and code swapped
            // into that method's order.
            onAdRenderFail(msg, code);
        }
    }

    /** The host's own image loading, off the main thread. */
    private void loadImage(ImageView image, String url) {
        // Downloads on a new thread and posts the decoded bitmap back with runOnUiThread, because
        // views may only be touched on the main thread. Any failure is printed and leaves the
        // image blank.
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                byte[] data = in.readAllBytes();
                activity.runOnUiThread(() -> image.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length)));
            } catch (Exception e) {
                System.out.println("[host] no image " + url + ": " + e);
            }
        }).start();
    }
}
