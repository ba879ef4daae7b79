/*
 * Checks the performance probes from end to end. A full app launch must produce page, network,
 * frame and device records, all found in log groups the server collected. The page-launch probe
 * must follow its rule that only a begin followed by its end produces a record. groups() flattens
 * each collected group into one searchable string, and awaitGroup polls those strings, so every
 * condition joined in one predicate must hold inside a single group.
 */
package com.quanovan.mobile.qpm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.quanovan.mobile.qpm.bean.PageLaunchBean;
import com.quanovan.mobile.qpm.engine.IProbeService;
import com.quanovan.mobile.qpm.engine.ProbeEngine;
import com.quanovan.mobile.qpm.probe.launch.PageLaunchProbe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import start.AppDriver;
import start.AppTestRunner;
import standin.ApiServer;

/**
 * The probes as the app starts them, ending in the log service of the stand-in server.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class QpmLogTest {
    /**
     * Server shared through the runner; its state is reset after every test.
     */
    final ApiServer server = AppTestRunner.server;
    final AppDriver phone = new AppDriver(null);

    @After
    public void resetServer() throws IOException {
        server.reset();
    }

    @Test
    public void launchPagesFramesAndCallsReachTheLogService() {
        // The launch runs with an empty list of ad configs.
        server.setState("adConfigs", "[]");
        phone.launch();
        phone.tap("positive");

        awaitGroup(group -> group.contains("\"pageId\":\"com.obdatix.customer.MainFragmentActivity\",\"type\":100"));
        // the main page's version check, sent once the log client has its keys (the switch call may come before)
        awaitGroup(group -> group.contains("appCenter/version/check") && group.contains("\"netType\""));
        // Frame data for the loading page: its page id and an average fps must both appear in the
        // same group.
        awaitGroup(group -> group.contains("\"pageId\":\".LoadingActivity\"") && group.contains("\"avgFps\""));
        awaitGroup(group -> group.contains("\"platform\":\"android\""));
    }

    @Test
    public void aPageIsReportedOnlyFromItsBeginToItsEnd() {
        Application app = RuntimeEnvironment.getApplication();
        List<Object> sent = new ArrayList<>();
        // Replaces the log service so that PageLaunchBean records land in sent instead of leaving
        // the process; all other record types are dropped.
        ProbeEngine.INSTANCE.init(app, new IProbeService() {
            @Override
            public void init(Application application, String appId) {
            }

            @Override
            public void update(Object info, boolean flush) {
                if (info instanceof PageLaunchBean) {
                    sent.add(info);
                }
            }
        }, "");
        PageLaunchProbe probe = QPM.getPageLaunchProbe();

        probe.begin("A");
        probe.end("A", PageLaunchProbe.TYPE_ACTIVITY, -1L);
        // A second end of A with no new begin must not report again.
        probe.end("A", PageLaunchProbe.TYPE_ACTIVITY, -1L);
        probe.begin("B");
        // B is begun, probed and ended, yet the test expects no record for it.
        probe.probe("B");
        probe.end("B", PageLaunchProbe.TYPE_ACTIVITY, -1L);
        // Records are delivered on the engine's handler looper, so that looper is drained before
        // counting.
        shadowOf(ProbeEngine.INSTANCE.getHandler().getLooper()).idle();

        assertEquals(1, sent.size());
        assertEquals("A", ((PageLaunchBean) sent.get(0)).getPageId());
    }

    /** The payloads of each log group the server kept, one string a group. */
    private List<String> groups() {
        List<String> groups = new ArrayList<>();
        // The slsLogs state is a JSON array of groups, each holding its logs under __logs__.
        for (JsonElement group : JsonParser.parseString(server.getState("slsLogs")).getAsJsonArray()) {
            StringBuilder text = new StringBuilder();
            for (JsonElement log : group.getAsJsonObject().getAsJsonArray("__logs__")) {
                // payloads is a string holding JSON. Parsing it before appending puts its fields
                // into the text unescaped, so predicates can match plain "key":value pairs.
                text.append(log).append(JsonParser.parseString(log.getAsJsonObject().get("payloads").getAsString())).append('\n');
            }
            groups.add(text.toString());
        }
        return groups;
    }

    private void awaitGroup(Predicate<String> match) {
        // Polls for up to 30 seconds, rereading the server each time, until some group matches.
        phone.await(Duration.ofSeconds(30), () -> groups().stream().anyMatch(match));
    }
}
