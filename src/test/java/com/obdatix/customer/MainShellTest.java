/*
 * Opens the main screen with routes and optional push extras against the shared ApiServer, then
 * checks the work the screen starts: opening push links, handling delayed applications, the
 * upgrade dialog, the city dialog, the GPS tips, remote config reads and refresh events. A
 * Geocoder shadow answers every place with one city, and allowLocation sets the permission,
 * provider state and last location that the location checks read. Before each test the user, city,
 * dialog queues and locator are reset, and leftover main screens stop listening for events.
 * openMain waits for switch 54 and the mainPageNeedLocation config before routing, then returns
 * the newest main screen.
 */
package com.obdatix.customer;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.obdatix.common.component.dialog.UpgradeDialog;
import com.obdatix.common.ui.BaseWebActivity;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.jobs.job.ui.AtHomeJobFragmentType2;
import com.obdatix.customer.jobs.job.ui.WorkDetailContainerNewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.config.ConfigManager;
import app.core.login.mvp.presenter.LoginRequests;
import app.device.LocationHelper;
import app.jump.ActivityStack;
import app.device.LoginUtil;
import app.device.ObjectUtils;
import app.lib.bus.RxBus;
import app.route.RouteRequest;
import app.switches.SwitchChecks;
import com.selbevan.qpermission.utils.PermissionUtil;
import dialog.queue.DialogQueueManager;
import shared.app.bus.event.RefreshEvent;
import shared.app.common.event.WorkDetailEvent;
import standin.ApiServer;
import start.AppDriver;
import start.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's own jobs, against the stand-in server: a push payload in its intent, the delayed
 * applications, the upgrade, the city of a location and the GPS tips, the remote config it reads, and the
 * refresh events it shares with the detail page.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h760dp", shadows = MainShellTest.GeocoderAnswer.class)
public class MainShellTest {
    final ApiServer server = AppTestRunner.server;
    final AppDriver phone = new AppDriver(null);
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * The system's geocoder, which Robolectric leaves empty, naming the city of any place.
     */
    @Implements(Geocoder.class)
    public static class GeocoderAnswer {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("杭州市");
            return Collections.singletonList(address);
        }
    }

    @Before
    public void fresh() {
        DBUtil.clearUser(app);
        // The stored city is reset before each test, so a city switched to in one test is not
        // present in the next.
        DBUtil.setCityName(app, "");
        DialogQueueManager.queues.clear();
        // the locator keeps the application it was first asked with, and each test has its own
        LocationHelper.instance = null;
        // main screens that earlier tests left open hear no more events (a location among them)
        for (java.lang.ref.WeakReference<android.app.Activity> left : ActivityStack.getInstance().activityStack) {
            // Activity references are weak and may already be cleared; a null from get() fails the
            // instanceof check and is skipped.
            if (left.get() instanceof MainFragmentActivity && ((MainFragmentActivity) left.get()).eventSub != null) {
                ((MainFragmentActivity) left.get()).eventSub.dispose();
            }
        }
    }

    @After
    public void reset() throws IOException {
        // the screens go, so none of them hears the next test's events
        phone.controllers.forEach(controller -> controller.get().finish());
        phone.settle(Duration.ofMillis(100));
        server.reset();
    }

    MainFragmentActivity openMain(String extra) {
        // mainPageNeedLocation reads "0" until the remote config has supplied "1", so this wait
        // covers both the switch fetch and the config fetch.
        phone.await(Duration.ofSeconds(15), () -> !SwitchChecks.isHidden(app, 54) && "1".equals(ConfigManager.getValue("mainPageNeedLocation", "0")));
        // The extra is appended to the route as it stands, so the JSON payload reaches the screen
        // as the "extra" query value.
        phone.route("/main/mainfragment" + (extra == null ? "" : "?extra=" + extra));
        // A push payload can open another screen on top of the main one, so controllers are
        // scanned from the newest back to find the main screen. The loop ends only by returning,
        // or by the list lookup throwing once i drops below zero.
        for (int i = phone.controllers.size() - 1; ; i--) {
            if (phone.controllers.get(i).get() instanceof MainFragmentActivity) {
                return (MainFragmentActivity) phone.controllers.get(i).get();
            }
        }
    }

    String page() {
        // Reads the URL from the web view of the current BaseWebActivity, so the caller must
        // already be on that screen.
        return ((BaseWebActivity) phone.current()).fragment.webView.getUrl();
    }

    void logIn(String mobile) {
        // Logs in with a real password request to the server, sending the MD5 of "123456".
        // blockingFirst waits for the answer, and the returned data is saved as the login.
        LoginUtil.saveLogin(app, LoginRequests.api().loginByPassword(mobile, ObjectUtils.stringToMD5("123456"))
                .blockingFirst().body().getData());
    }

    @Test
    public void aPushPayloadOpensItsLinkOrItsKey() {
        // A LINK_TEMPLATE payload opens its targetUrl in the web screen and reports the click with
        // the payload's type and dataId.
        openMain("{\"type\":\"LINK_TEMPLATE\",\"targetUrl\":\"" + server.baseUrl() + "mjb/\",\"title\":\"报名提醒\",\"dataId\":7}");
        assertEquals(BaseWebActivity.class, phone.current().getClass());
        assertEquals(server.baseUrl() + "mjb/", page());
        // The click report is sent asynchronously, so the test waits for it before reading its
        // params.
        phone.await(Duration.ofSeconds(15), () -> server.callCount("messageCenter/push/click") > 0);
        ApiServer.Call click = server.callsTo("/messageCenter/push/click").get(0);
        assertEquals("LINK_TEMPLATE", click.params.get("type"));
        assertEquals("7", click.params.get("dataId"));

        // A payload with a jumpKey and no URL opens the page the key maps to, here the collection
        // list.
        openMain("{\"type\":\"JOB\",\"jumpKey\":\"MY_COLLECTION_PAGE\"}");
        assertEquals(BaseWebActivity.class, phone.current().getClass());
        assertTrue(page().endsWith("mjb/#/mine/collectList/index"));
    }

    @Test
    public void aPlacedDelayedApplicationOpensItsPageAndBecomesAnApplication() {
        // This user has a delayed application on the server. Opening the main screen calls
        // preApply/open once and shows the success list. The server then records the application
        // for partJobId 1004 and user "43" and leaves delayApplies as "{}".
        logIn("13700000000");
        openMain(null);
        phone.await(Duration.ofSeconds(15), () -> phone.current() instanceof BaseWebActivity);
        assertTrue(page().endsWith("mjb/#/delayApply/realApplySuccessList/index"));
        assertEquals(1, server.callCount("jobApplyCenter/applyUserApp/v3/preApply/open"));
        assertTrue(server.getState("applications").contains("\"partJobId\":1004,\"user\":\"43\""));
        assertEquals("{}", server.getState("delayApplies"));
    }

    @Test
    public void aNewerVersionIsOfferedOnceAndItsPackageDownloadedAndInstalled() {
        openMain(null);
        // The upgrade check runs asynchronously after the screen opens, so the test waits until
        // the newest dialog is an UpgradeDialog.
        phone.await(Duration.ofSeconds(15), () -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
        UpgradeDialog upgrade = (UpgradeDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 1.1.0", upgrade.titleView.getText().toString());

        // The update button downloads the package and hands an install intent to another app,
        // which the driver records in otherApps.
        upgrade.updateButton.performClick();
        phone.await(Duration.ofSeconds(15), () -> !phone.otherApps.isEmpty());
        Intent install = phone.otherApps.get(0);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getDataString().endsWith("customer-1.1.0.apk"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The download notification channel exists, but no notification is still active once the
        // install intent has gone out.
        assertEquals("download", notifications.getNotificationChannels().get(0).getId());
        assertEquals(0, notifications.getActiveNotifications().length);

        openMain(null);
        phone.settle(Duration.ofSeconds(1));
        // A second main screen shows no new dialog, since the newest dialog is still the same
        // instance; that is how the test shows the upgrade is offered once.
        assertSame(upgrade, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aLocationInAnotherCityOffersToSwitchToIt() {
        allowLocation(true);
        // the main screen's dialogs queue: the subsidy's, shown today already, comes first no more
        SPUtil.setTodayHasShowSubsidyDialog(app);
        MainFragmentActivity main = openMain(null);
        // The city dialog appears only after the location and geocoder lookups have run, so the
        // test waits for it to be showing.
        phone.await(Duration.ofSeconds(15), () -> main.cityDialog != null && main.cityDialog.isShowing());
        assertEquals("定位到您在杭州市，是否切换", main.cityDialog.messageView.getText().toString());

        phone.tap("切换");
        // Choosing to switch stores the city and also updates the home tab's city selector.
        assertEquals("杭州市", DBUtil.getCityName(app));
        AtHomeJobFragmentType2 home = (AtHomeJobFragmentType2) main.getSupportFragmentManager().findFragmentByTag("HOME_TAB");
        assertEquals("杭州市", home.selectCityView.getText().toString());
    }

    @Test
    public void withLocationAllowedButOffTheGpsTipsShowOnceADay() {
        // Permission is granted, but location and the GPS provider are off, which is the case that
        // shows the tips.
        allowLocation(false);
        MainFragmentActivity main = openMain(null);
        assertTrue(main.gpsTipsShowing && main.gpsTipsView.isShown());
        assertTrue(phone.visibleTexts().contains("开启定位，为你推荐附近的兼职"));

        phone.tap("✕");
        assertFalse(phone.visibleTexts().contains("开启定位，为你推荐附近的兼职"));
        // openMain returns the newest main screen, so this checks a freshly opened screen; after ✕
        // it no longer shows the tips that day.
        assertFalse(openMain(null).gpsTipsShowing);
    }

    @Test
    public void theRemoteConfigIsFetchedAtStartFromTheServersState() {
        // The config fetched at app start is awaited first, so the reads below see the server's
        // values rather than the defaults.
        phone.await(Duration.ofSeconds(15), () -> "1".equals(ConfigManager.getValue("updateShowLimit", null)));
        // miniAppPath is read with "jobConfig" and "miniAPP" as extra arguments after the default.
        assertEquals("pages/contact/index", ConfigManager.getValue(ConfigManager.miniAppPath, "", "jobConfig", "miniAPP"));

        server.setState("remoteConfig", "{\"jumpQQPartJobIds\":\"1002,1004\"}");
        // After the server's remoteConfig state changes, only another fetch brings the new value
        // into ConfigManager.
        ConfigManager.fetch();
        try {
            phone.await(Duration.ofSeconds(15), () -> "1002,1004".equals(ConfigManager.getJumpQQPartJobIds()));
        } finally {
            // The fetched value is removed in finally so that later tests do not see it, even when
            // the wait fails.
            ConfigManager.values.remove("jumpQQPartJobIds");
        }
    }

    @Test
    public void askingForTheUsersDataRefreshesTheDetailPageAndTellsItTheUserChanged() {
        logIn("13800000000");
        openMain(null);
        // The detail screen is opened by its route from the current activity, carrying partJobId
        // 1001.
        RouteRequest.newInstance("/jobs/workdetail").withLong("partJobId", 1001L).navigation(phone.current());
        phone.settle(Duration.ofSeconds(1));
        assertEquals(WorkDetailContainerNewActivity.class, phone.current().getClass());
        // A one-element array lets the subscriber lambda count events, since a local int could not
        // be changed inside it.
        int[] told = {0};
        RxBus.getInstance().toObservable(this, WorkDetailEvent.class).subscribe(event -> told[0]++);
        int details = server.callCount("prometheus/job/detail/forMaJia");

        // One RefreshEvent(true) makes the detail page send exactly one more detail request and
        // post exactly one WorkDetailEvent. It also stores the user's age from the server data.
        RxBus.getInstance().post(new RefreshEvent(true));
        phone.await(Duration.ofSeconds(15), () -> told[0] == 1);
        assertEquals(details + 1, server.callCount("prometheus/job/detail/forMaJia"));
        assertEquals("20", SPUtil.getAge(app));
    }

    private void allowLocation(boolean on) {
        // Both the runtime permission and section permission 2101 are set, so the app's location
        // code gets past both checks.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PermissionUtil.setSectionPermission(2101L, true);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The on flag switches both location and the GPS provider, which is what separates the
        // city-dialog case from the GPS-tips case.
        shadowOf(manager).setLocationEnabled(on);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        // A last known GPS location is set, so the location code has coordinates to pass to the
        // geocoder shadow.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(30.27);
        location.setLongitude(120.15);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }
}
