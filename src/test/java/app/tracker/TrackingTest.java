/*
 * Checks event tracking end to end: events reported through EventTracker, TraceReporter or a
 * tagged view must appear in the server's "trackEvents" state. uploaded reads that state and
 * filters it by event type. Uploads are asynchronous, so tests poll for up to 60 seconds with the
 * driver. Before each test, the throttle's last-report times and the debug start position are
 * cleared so earlier tests don't suppress events.
 */
package app.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.device.EventTracker;
import app.lib.track.view.auto.click.ClickTracker;
import app.lib.tracker.DebugConfigHolder;
import app.trace.EventBuilder;
import app.trace.TraceReporter;
import app.tracker.viewtag.TopLifecycleHolder;
import app.tracker.viewtag.TrackerViewTags;

import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.quanovan.qtracker.entity.EventEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import org.json.JSONArray;
import org.json.JSONException;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import start.AppDriver;
import start.AppTestRunner;

@RunWith(AppTestRunner.class)
@Config(sdk = 35)
public class TrackingTest {
    /**
     * Used only to wait for conditions; no app launch is made here.
     */
    final AppDriver phone = new AppDriver(null);

    @Before
    public void reset() {
        EventTracker.lastReportTimes.clear();
        DebugConfigHolder.getInstance().getBuilder().setStartPosition(null);
    }

    /**
     * The position ids of the events of this type that the tracking server got, in the order it got them.
     */
    public static List<String> uploaded(int type) {
        List<String> ids = new ArrayList<>();
        try {
            // The server keeps every event it got as one JSON array; entries are filtered by type
            // in that order.
            JSONArray events = new JSONArray(AppTestRunner.server.getState("trackEvents"));
            for (int i = 0; i < events.length(); i++) {
                if (events.getJSONObject(i).getInt("eventType") == type) {
                    ids.add(events.getJSONObject(i).getString("positionId"));
                }
            }
        } catch (JSONException e) {
            // Rethrown unchecked so uploaded can be called inside await lambdas.
            throw new IllegalStateException(e);
        }
        return ids;
    }

    @Test
    public void exposureAndClickAreUploadedToTheTrackingServer() {
        // The position id is three 4-digit parts, the last being 1000 plus the given number:
        // (1701, 1001) with 1 gives "170110011001", and (1000, 1011) with 2 gives "100010111002".
        EventTracker.statisticEventActionP(new TrackPositionIdEntity(1701L, 1001L), 1L);
        TraceReporter.traceClickEvent(new TraceData(1000L, 1011L, 2L));

        phone.await(Duration.ofSeconds(60), () -> uploaded(EventEntity.EVENT_TYPE_CLICK).contains("100010111002"));
        assertTrue(uploaded(EventEntity.EVENT_TYPE_SHOW).contains("170110011001"));
    }

    @Test
    public void taggedViewIsExposedOnScreenAndClicked() {
        // Both holders are set up before the activity is built so they see its lifecycle.
        TopLifecycleHolder.INSTANCE.init(RuntimeEnvironment.getApplication());
        DebugConfigHolder.init(RuntimeEnvironment.getApplication());
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).create();
        FragmentActivity activity = controller.get();
        FrameLayout root = new FrameLayout(activity);
        TextView item = new TextView(activity);
        item.setText("job");
        // Clicks go through ClickTracker, which reports a click for the tagged view.
        item.setOnClickListener(ClickTracker::onClick);
        root.addView(item);
        activity.setContentView(root);
        // The tag carries the position id that both the exposure and the click must upload.
        TrackerViewTags.makeTag(item, "job", "100120031005");

        // Making the activity visible lays the view out on screen so its exposure can be counted;
        // idling runs the posted checks.
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        item.performClick();

        phone.await(Duration.ofSeconds(60), () -> uploaded(EventEntity.EVENT_TYPE_CLICK).contains("100120031005"));
        assertTrue(uploaded(EventEntity.EVENT_TYPE_SHOW).contains("100120031005"));
    }

    @Test
    public void exposureIsThrottledForOneSecondButClicksAreNot() {
        // With 7 the id is "130110041007"; the 5 does not show up in it.
        TrackPositionIdEntity position = new TrackPositionIdEntity(1301L, 1004L);
        EventTracker.statisticPartimeJobNewEventActionP(position, 7L, 5L);
        // The second exposure comes within one second of the first and is dropped.
        EventTracker.statisticPartimeJobNewEventActionP(position, 7L, 5L);
        EventTracker.statisticPartimeJobNewEventActionC(position, 7L, 5L);
        // Clicks are not throttled, so both are uploaded.
        EventTracker.statisticPartimeJobNewEventActionC(position, 7L, 5L);

        // A rejected try refreshes the key, so the window slides from the last try.
        assertFalse(EventTracker.acquireThrottleSlot("130110041007"));
        // Backdating the last report by 1000 ms frees the slot, which shows the window is one
        // second long.
        EventTracker.lastReportTimes.put("130110041007", System.currentTimeMillis() - 1000L);
        assertTrue(EventTracker.acquireThrottleSlot("130110041007"));
        phone.await(Duration.ofSeconds(60), () -> Collections.frequency(uploaded(EventEntity.EVENT_TYPE_CLICK), "130110041007") == 2);
        // Still one exposure: acquiring a slot does not upload anything by itself.
        assertEquals(1, Collections.frequency(uploaded(EventEntity.EVENT_TYPE_SHOW), "130110041007"));
    }

    @Test
    public void eventBuilderSplitsTwelveAndFifteenCharIds() {
        // A 12-character id splits into three 4-character parts, and the third argument goes into
        // distinctFields as "index".
        EventEntity compact = EventBuilder.buildEvent("p", "100120031005", 3);
        assertEquals("1001", compact.positionIdFir);
        assertEquals("2003", compact.positionIdSec);
        assertEquals("1005", compact.positionIdThi);
        assertEquals(3, compact.distinctFields.get("index"));

        // A 15-character id starting with QTS splits 7/4/4, and the full id is kept.
        EventEntity qts = EventBuilder.buildEvent("1973", "QTS116719870000");
        assertEquals("QTS1167", qts.positionIdFir);
        assertEquals("1987", qts.positionIdSec);
        assertEquals("0000", qts.positionIdThi);
        assertEquals("QTS116719870000", qts.positionId);

        // A 15-character id without the QTS prefix gets "0" as its first part and "0000" as its
        // third.
        EventEntity other = EventBuilder.buildEvent("p", "ABC116719870000");
        assertEquals("0", other.positionIdFir);
        assertEquals("0000", other.positionIdThi);
    }
}
