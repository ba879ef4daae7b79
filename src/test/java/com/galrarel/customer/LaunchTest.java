/*
 * Drives cold launches through AppDriver against the test API server, taps the consent dialog's
 * buttons, and asserts which activity ends up current and what the app stored. Server state such
 * as ad configs and switches is set before launch and reset after each test. Each test first waits
 * for switch 175 to read 1, so the launch page does not race the startup fetch.
 * PrivacyAgreeInitializer.initialized and LoadingActivity.exitPending are static flags that the
 * tests reset by hand.
 */
package com.galrarel.customer;

import android.app.Activity;
import android.app.Application;

import com.galrarel.customer.browsemodel.BrowseModelActivity;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.MainFragmentActivity;
import com.obdatix.customer.login.ui.DispatchLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.Duration;

import app.constants.AppConstants;
import app.device.AppDeviceUtil;
import app.device.ObjectUtils;
import app.device.PermissionMigration;
import app.startup.privacy.PrivacyAgreeInitializer;
import app.switches.SwitchStore;
import start.AppDriver;
import start.AppTestRunner;
import standin.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The launch as a user meets it: privacy consent, the splash ad, then login or the main screen.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class LaunchTest {
    final ApiServer server = AppTestRunner.server;
    final AppDriver phone = new AppDriver(null);
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void noBackPressPending() {
        // Cleared so a back press left pending by an earlier test cannot make this test's first
        // back press exit at once.
        LoadingActivity.exitPending = false;
        // the app fetched its switches as it started; the launch page waits for them only so long
        awaitSwitch(175, "1");
    }

    @After
    public void resetServer() throws IOException {
        server.reset();
    }

    @Test
    public void firstStartShowsConsentAndAgreeingStoresTheDeviceIdsAndOpensMainWithoutAnAd() {
        // An empty ad config list means there is no splash ad, so agreeing leads straight to the
        // main screen.
        server.setState("adConfigs", "[]");
        // Reset so the work that runs on agreement runs again in this test.
        PrivacyAgreeInitializer.initialized = false;
        phone.launch();
        assertTrue(phone.visibleTexts().contains("同意"));
        // Before agreement, both device ids read as empty strings.
        assertEquals("", AppDeviceUtil.getDeviceOaid(app));
        assertEquals("", AppDeviceUtil.getCurrentZXId(app));

        phone.tap("positive");

        assertTrue(SPUtil.getPrivacy(app));
        assertTrue(PermissionMigration.INSTANCE.checkoutVersion(app, AppConstants.VERSION_NAME));
        String oaid = AppDeviceUtil.getDeviceOaid(app);
        assertFalse(oaid.isEmpty());
        assertFalse(AppDeviceUtil.getCurrentZXId(app).isEmpty());
        // The config device id is the MD5 of the OAID followed by the suffix _config.
        assertEquals(ObjectUtils.stringToMD5(oaid + "_config"), AppDeviceUtil.getConfigDeviceID(app));
        assertEquals(MainFragmentActivity.class, phone.current().getClass());
        // Waits up to 15 s for the waterfall config request, then checks it was made only once.
        phone.await(Duration.ofSeconds(15), () -> server.callCount("adCenter/app/waterfall/config") > 0);
        assertEquals(1, server.callCount("adCenter/app/waterfall/config"));
    }

    @Test
    public void consentIsRememberedOnTheNextStart() {
        server.setState("adConfigs", "[]");
        phone.launch();
        phone.tap("positive");

        // The second launch reads the stored consent, so no dialog is shown.
        phone.launch();

        assertFalse(phone.visibleTexts().contains("同意"));
        // With no dialog waiting for a tap, the settle gives the launch page time to move on by
        // itself.
        phone.settle(Duration.ofSeconds(3));
        assertEquals(MainFragmentActivity.class, phone.current().getClass());
    }

    @Test
    public void disagreeOpensBrowseMode() {
        phone.launch();
        phone.tap("negative");

        assertFalse(SPUtil.getPrivacy(app));
        assertEquals(BrowseModelActivity.class, phone.current().getClass());
    }

    @Test
    public void pendingGuideAndSwitch175ZeroGoToLogin() {
        server.setState("adConfigs", "[]");
        // With switch 175 at 0 and the guide not yet shown, agreeing starts login and never the
        // main screen.
        serverSwitch(175, "0");
        phone.launch();
        phone.tap("positive");

        assertTrue(started(DispatchLoginActivity.class));
        assertFalse(started(MainFragmentActivity.class));
    }

    @Test
    public void guideShownBeforeGoesToMainDespiteSwitch175Zero() {
        server.setState("adConfigs", "[]");
        serverSwitch(175, "0");
        // Marking the guide as shown makes the main screen win even though switch 175 is 0.
        SPUtil.setBoolValue(app, "LeadingActivity", "isShowedLeading", true);
        phone.launch();
        phone.tap("positive");

        assertEquals(MainFragmentActivity.class, phone.current().getClass());
        assertFalse(started(DispatchLoginActivity.class));
    }

    @Test
    public void splashAdShowsAndClosingItGoesOn() {
        // adConfigs is left at the server's default here, and that default yields a splash ad with
        // a skip control.
        phone.launch();
        phone.tap("positive");
        assertTrue(phone.visibleTexts().contains("跳过"));
        assertEquals(LoadingActivity.class, phone.current().getClass());

        phone.tap("跳过");

        assertEquals(MainFragmentActivity.class, phone.current().getClass());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        phone.launch();
        Activity loading = phone.current();

        // The first back press only arms the exit; a second one within the window finishes the
        // launch activity.
        phone.back();
        assertFalse(loading.isFinishing());
        phone.back();

        assertTrue(loading.isFinishing());
    }

    /**
     * Looks at every activity the driver built in this test, not only the current one, so a screen
     * that was started and then left still counts.
     */
    private boolean started(Class<? extends Activity> type) {
        return phone.controllers.stream().anyMatch(controller -> controller.get().getClass() == type);
    }

    /**
     * The server changes a switch and the app fetches the list again, after its first fetch has landed.
     */
    private void serverSwitch(int type, String value) {
        // Waits for the first fetch to land, so its value cannot overwrite the new one set just
        // after.
        awaitSwitch(type, "1");
        server.setSwitch(type, value);
        ((CustomerApplication) app).requestSwitches();
        awaitSwitch(type, value);
    }

    private void awaitSwitch(int type, String value) {
        // Polls up to 50 times at 100 ms, about 5 s of simulated time. The assert after the loop
        // makes a timeout fail with the expected and actual values.
        for (int i = 0; i < 50 && !value.equals(SwitchStore.getSwitchValue(app, type, "")); i++) {
            phone.settle(Duration.ofMillis(100));
        }
        assertEquals(value, SwitchStore.getSwitchValue(app, type, ""));
    }
}
