/*
 * Tests the tracking debug panels under Robolectric against the shared fake server. The first test
 * forces the tracker's debug flag on and tracks one event. It then opens that event's line in the
 * floating log, types and uploads a trace id, and checks that fetching the id shows it again. The
 * second test shows the definition dialog directly with no id and checks that nothing reaches the
 * upload endpoint. After each test the debug flag is turned off and the server reset, because both
 * are shared state that outlives a single test.
 */
package com.obdatix.common.dataengine.dev.floatgather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.device.EventTracker;
import app.lib.tracker.DebugConfigHolder;
import app.trace.EventBuilder;

import com.obdatix.common.entity.TrackPositionIdEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;

import start.AppDriver;
import start.AppTestRunner;
import standin.ApiServer;

/**
 * The tracking debug panels: the floating event log and the event definition dialog it opens.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class DebugPanelTest {
    final ApiServer server = AppTestRunner.server;
    final AppDriver phone = new AppDriver(null);
    final Application app = RuntimeEnvironment.getApplication();

    @After
    public void debugOff() throws IOException {
        // DebugConfigHolder is a singleton, so a flag left on here would keep the panel active in
        // every later test.
        ReflectionHelpers.setField(DebugConfigHolder.getInstance().getBuilder(), "debug", false);
        server.reset();
    }

    @Test
    public void theLogListsEventsAsMadeAndAnEventsDefinitionIsUploaded() {
        // the debug setting (-Dtracker.debug=true) as read at start
        ReflectionHelpers.setField(DebugConfigHolder.getInstance().getBuilder(), "debug", true);
        // init runs after the flag is set, so the holder reads debug as on.
        DebugConfigHolder.init(app);
        // Clears the tracker's static record of report times left behind by earlier tests.
        EventTracker.lastReportTimes.clear();

        EventTracker.statisticEventActionC(new TrackPositionIdEntity(1801L, 1002L), 5L);
        // Gives the floating log time to draw the new line before its texts are read.
        phone.settle(Duration.ofMillis(500));
        // The test expects arguments 1801, 1002 and 5 to show as id 180110021005 after the label;
        // orElseThrow fails the test if no such line appears.
        String line = phone.visibleTexts().stream().filter(text -> text.startsWith("点击 180110021005")).findFirst().orElseThrow();
        phone.tap(line);
        phone.type("trace_id_et", "4321");
        phone.tap("上传");

        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // Tapping the same line reopens the dialog, so the fetch reads back what the upload
        // stored.
        phone.tap(line);
        phone.tap("获取id");
        assertTrue(phone.visibleTexts().contains("4321"));
    }

    @Test
    public void uploadingWithoutAnIdSaysSoAndSendsNothing() {
        // The dialog is built directly with an empty third argument, with no log line in between.
        new UpdateDialog(app, EventBuilder.buildEvent("1", "180110021006"), "").show();

        phone.tap("上传");

        assertEquals("id不能为空", ShadowToast.getTextOfLatestToast());
        // A zero count shows the empty-id check stops the upload before any request is made.
        assertEquals(0, server.callCount("track/point/upload"));
    }
}
