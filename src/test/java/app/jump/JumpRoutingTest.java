/*
 * Checks, under Robolectric, how JumpUtil turns a jump key into a started activity. The first test
 * shows a key present in both maps opening BaseWebActivity with its web URL. The second shows a
 * '|'-separated list of native candidates falling through to the one that opens, and the third
 * shows keys read from jump_map.json. The last test drives four web pages through ActivityStack.
 * The route maps and the stack are static or singleton state shared by all tests, so the @After
 * removes the one key a test inserts.
 */
package app.jump;

import android.app.Application;
import android.content.Intent;

import com.obdatix.common.ui.BaseWebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.device.ApiHosts;
import start.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jump keys: a key in the web map opens its H5 page even when the native map has it too, a native
 * key tries its candidates until one opens, the jump map file adds keys, and the activity stack
 * follows the activities.
 */
@RunWith(AppTestRunner.class)
public class JumpRoutingTest {
    final Application app = RuntimeEnvironment.getApplication();

    @After
    public void dropTestKey() {
        // The native map outlives each test, so the injected key is removed to keep it from
        // routing in later tests.
        JumpUtil.nativeRouteMap.remove("TEST_LOST_FIRST");
    }

    @Test
    public void webKeyWinsOverTheSameNativeKey() {
        // Precondition: the key must also be in the native map, or the test could not show the web
        // map taking precedence.
        assertTrue(JumpUtil.nativeRouteMap.containsKey("USER_PART_JOB_SORT_PAGE"));

        JumpUtil.jumpPage(app, "USER_PART_JOB_SORT_PAGE", null);

        // The shadow application records the Intent instead of launching it, so the test reads the
        // target class and extras from it.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(ApiHosts.webHost + "mjb/#/pages/jobList/jobList", BaseWebActivity.getWebUrl(started.getExtras()));
    }

    @Test
    public void lostRouteTriesTheNextCandidate() {
        // Two candidates split by '|': a route that resolves to nothing, then the web activity's
        // class name, which the test expects to be started.
        JumpUtil.nativeRouteMap.put("TEST_LOST_FIRST", "/nowhere/page|com.obdatix.common.ui.BaseWebActivity");

        JumpUtil.jumpPage(app, "TEST_LOST_FIRST", null);

        assertEquals(BaseWebActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void jumpMapFileAddsWebAndNativeKeys() throws IOException {
        // Mode 0 is Context.MODE_PRIVATE, so the file in the app's files directory is replaced,
        // not appended to.
        try (FileOutputStream out = app.openFileOutput("jump_map.json", 0)) {
            // One target is a web page path and one starts with '/', a native route; each should
            // land in a different map.
            out.write(("[{\"jumpKey\":\"RESUME_EDU\",\"targetUrl\":\"QTSWebPage-edu/index\"},"
                    + "{\"jumpKey\":\"HOME_TAB\",\"targetUrl\":\"/main/mainfragment\"}]").getBytes(StandardCharsets.UTF_8));
        }

        JumpUtil.updateJumpMapFromLocalFile(app);

        // The web target is rewritten: "QTSWebPage-edu/index" becomes the web host plus
        // "resume/#/edu/index" with three display parameters appended.
        assertEquals(ApiHosts.webHost + "resume/#/edu/index?displayAppHead=0&statusBarColor=1&startLoading=1", JumpUtil.webRouteMap.get("RESUME_EDU"));
        assertEquals("/main/mainfragment", JumpUtil.nativeRouteMap.get("HOME_TAB"));
    }

    @Test
    public void activityStackFollowsActivitiesAndKeepsThreeWebPagesPerPage() {
        ActivityStack stack = ActivityStack.getInstance();
        // The stack is a singleton shared with other tests, so sizes are measured against the size
        // before this test.
        int before = stack.getRoutesStackSize();
        // Appending the current size makes the URL differ from any earlier run, so older pages
        // with the same URL don't count toward the limit.
        String url = ApiHosts.webHost + "mjb/#/mine/message/index?stack=" + before;
        List<ActivityController<BaseWebActivity>> pages = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            Intent intent = new Intent(app, BaseWebActivity.class).putExtra("prdUrl", url);
            pages.add(Robolectric.buildActivity(BaseWebActivity.class, intent).setup());
        }
        // Four pages share one URL, but only three stay tracked under it.
        assertEquals(3, stack.webContainerActivities.get(url).size());

        stack.removeIndex(0);
        // Removing index 0 finishes the last page opened, so index 0 is the newest end of the
        // stack.
        assertTrue(pages.get(3).get().isFinishing());
        pages.get(2).pause().stop().destroy();
        // Three tracked pages, less the one removed and the one destroyed, leave one, so the size
        // is before + 1.
        assertEquals(before + 1, stack.getRoutesStackSize());
    }
}
