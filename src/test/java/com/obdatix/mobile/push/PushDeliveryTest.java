/*
 * Sends one push payload through AppDriver.push and follows it through the app. The notification
 * it posts must carry the payload's title and content. Opening it must land on
 * WorkDetailContainerNewActivity with the job shown and remove the notification. ApiServer must
 * then record a push click carrying the payload's type, dataId and pushOrderNumber. reset finishes
 * every driven activity and resets the server after the test.
 */
package com.obdatix.mobile.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.jobs.job.ui.WorkDetailContainerNewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.Duration;

import standin.ApiServer;
import start.AppDriver;
import start.AppTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * A push message as the phone gets it: the push SDK starts the app's push service, whose notification opens
 * the page that the payload names, and the server hears of the click.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class PushDeliveryTest {
    final ApiServer server = AppTestRunner.server;
    final AppDriver phone = new AppDriver(null);
    final Application app = RuntimeEnvironment.getApplication();

    @After
    public void reset() throws IOException {
        phone.controllers.forEach(controller -> controller.get().finish());
        phone.settle(Duration.ofMillis(100));
        server.reset();
    }

    @Test
    public void aPushShowsItsNotificationWhoseTapOpensTheJobAndTellsTheServer() {
        // Clears any user stored by earlier tests, since the app's database outlives a test.
        DBUtil.clearUser(app);
        // a user who agreed to the privacy policy before; no splash ad keeps the launch short
        SPUtil.setPrivacy(app, true);
        server.setState("adConfigs", "[]");

        // jumpKey names the detail page; jumpParam is a JSON array string escaped inside the
        // payload and gives partJobId 1001, the same as dataId.
        phone.push("{\"type\":\"JOB\",\"title\":\"新岗位推荐\",\"content\":\"商场传单派发 150/天\",\"dataId\":1001,\"pushOrderNumber\":\"P-1\","
                + "\"jumpKey\":\"USER_PART_JOB_DETAIL_PAGE\",\"jumpParam\":\"[{\\\"key\\\":\\\"partJobId\\\",\\\"value\\\":\\\"1001\\\"}]\"}");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is active after the single push.
        assertEquals(1, notifications.getActiveNotifications().length);
        Notification shown = notifications.getActiveNotifications()[0].getNotification();
        assertEquals("新岗位推荐", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("商场传单派发 150/天", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));

        phone.openNotification();
        // Polls for both the detail screen and the job text, since the text can appear after the
        // screen itself.
        phone.await(Duration.ofSeconds(15), () -> phone.current() instanceof WorkDetailContainerNewActivity
                && phone.visibleTexts().contains("商场传单派发"));
        // Opening the notification removes it from the active list.
        assertEquals(0, notifications.getActiveNotifications().length);
        // The click report is awaited before reading params from the first recorded call; dataId
        // 1001 arrives as the string "1001".
        phone.await(Duration.ofSeconds(15), () -> server.callCount("messageCenter/push/click") > 0);
        ApiServer.Call click = server.callsTo("/messageCenter/push/click").get(0);
        assertEquals("JOB", click.params.get("type"));
        assertEquals("1001", click.params.get("dataId"));
        assertEquals("P-1", click.params.get("pushOrderNumber"));
    }
}
