/*
 * Runs WaterfallAdManager through a splash waterfall under Robolectric, with a callback that acts
 * as the launch page does. On load it at once shows the ad into the container. On error it keeps
 * the failing config and destroys the manager. Each test builds a response from AdConfigEntity
 * entries, starts it, then idles the main looper so queued work finishes. It then checks the
 * ordered event log and how many views the container holds. setUp clears the SDK init state and
 * stores privacy consent as shown, so each test starts uninitialized and consented unless it
 * overwrites that flag.
 */
package ad.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.obdatix.ad.AdInitManager;
import com.obdatix.ad.entity.AdConfigEntity;
import com.obdatix.ad.entity.AdLoadInfo;
import com.obdatix.ad.entity.AdShowParams;
import com.obdatix.ad.entity.AdType;
import com.obdatix.ad.entity.WaterfallConfigResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ad.callback.AbstractAdCallback;
import app.device.EncodedPreferences;

/** The launch splash ad, run as the launch page runs it. */
@RunWith(RobolectricTestRunner.class)
public class SplashWaterfallTest {
    /**
     * Ad source codes for setAdSourceCode; the consent test runs a GROMORE entry and then checks
     * AdSource.GroMore, so this value is expected to select that source.
     */
    private static final int GROMORE = 2, SIGMOB = 6;

    private Activity activity;
    private FrameLayout container;
    private WaterfallAdManager adManager;
    /**
     * Ordered callback log; each test compares it as a whole, so an extra, missing or reordered
     * callback fails the test.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * The config passed to onAdLoadError, kept so a test can check which entry the single error
     * report names.
     */
    private AdConfigEntity errorConfig;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // The init manager is a singleton that outlives one test, so it is cleared here; the
        // isInitialized check in the consent test then reflects only that test's run.
        AdInitManager.Companion.getInstance().clearInitializedState();
        EncodedPreferences.INSTANCE.putBoolean(activity, "qtsprf", "isShowedPrivacy", true);
    }

    private static AdConfigEntity entry(int source, String appId, String positionId) {
        AdConfigEntity e = new AdConfigEntity();
        e.setAdSourceCode(source);
        e.setAppId(appId);
        e.setPositionId(positionId);
        return e;
    }

    /**
     * A fresh manager is built on each call, with a fixed request id and the splash type code, so
     * no state carries over between runs.
     */
    private void run(AdConfigEntity... entries) {
        WaterfallConfigResponse response = new WaterfallConfigResponse();
        response.setRequestId("req-1");
        response.setWaterfall(Arrays.asList(entries));
        response.setAdType(AdType.SplashType.INSTANCE.getCode());
        adManager = new WaterfallAdManager(activity);
        adManager.executeWaterfall(response, new AbstractAdCallback() {
            @Override
            public void onAdLoad(AdConfigEntity config, AdLoadInfo loadInfo) {
                events.add("load:" + config.getPositionId());
                // Showing from inside onAdLoad follows the launch page's order, so "show" must
                // come after "load:" in the log.
                adManager.showAd(new AdShowParams.Splash(container));
            }

            @Override
            public void onAdLoadError(AdConfigEntity config, Integer errorCode, String errorMsg) {
                events.add("error:" + errorCode);
                errorConfig = config;
                // Destroying on error follows the launch page leaving; the all-fail test expects
                // exactly one error event for the whole waterfall, not one per entry.
                adManager.onDestroy();
            }

            @Override
            public void onAdShow(AdConfigEntity config, View adView, Integer adIndex) {
                events.add("show");
            }
        });
        // Without idling, posted load and show callbacks would not have run yet and the event list
        // would still be empty.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void failedEntryGivesWayToTheNext() {
        // The first entry has an empty positionId and fails without an error event; the waterfall
        // moves to the second entry, which loads and is shown, leaving one child in the container.
        run(entry(GROMORE, "5001", ""), entry(SIGMOB, "6001", "sig-1"));
        assertEquals(Arrays.asList("load:sig-1", "show"), events);
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void allEntriesFailingReportsOnceWithTheLast() {
        AdConfigEntity last = entry(SIGMOB, "6001", "");
        // Three failing entries (unknown source 99, empty appId, empty positionId) give one error
        // with code -70201, and it carries the last entry, not the first.
        run(entry(99, "1", "x"), entry(GROMORE, "", "887001"), last);
        assertEquals(Arrays.asList("error:-70201"), events);
        assertSame(last, errorConfig);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void noAdSdkStartsWithoutPrivacyConsent() {
        // Overwrites consent to false; the run must then fail with -703 and leave GroMore
        // uninitialized.
        EncodedPreferences.INSTANCE.putBoolean(activity, "qtsprf", "isShowedPrivacy", false);
        run(entry(GROMORE, "5001", "887001"));
        assertEquals(Arrays.asList("error:-703"), events);
        assertEquals(false, AdInitManager.Companion.getInstance().isInitialized(com.obdatix.ad.entity.AdSource.GroMore));
    }
}
