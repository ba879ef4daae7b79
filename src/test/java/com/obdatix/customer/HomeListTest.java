/*
 * Drives the main screen's home tab through AppDriver against the shared ApiServer, and checks
 * both what the fragments render and which requests reach "/plate/general/module/list". Before
 * each test the stored user is cleared and every dialog queue is emptied. After each test, every
 * activity the driver holds is finished and the server is reset, so no screen or server state
 * carries into the next test. openHome waits for switch 63 before routing to the main screen, and
 * tab picks the list fragment of the pager's current page. The tests check a request by matching
 * text inside its JSON "param" string.
 */
package com.obdatix.customer;

import android.app.Application;
import android.view.View;

import com.obdatix.common.ui.BaseWebActivity;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.ui.AtHomeJobFragmentType2;
import com.obdatix.customer.jobs.job.ui.HomeJianZhiActivity;
import com.obdatix.customer.jobs.job.ui.HomeJobListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.Duration;

import app.switches.SwitchChecks;
import dialog.queue.DialogQueueManager;
import standin.ApiServer;
import start.AppDriver;
import start.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home list as a user meets it on the main screen, against the stand-in server: tabs, categories
 * and a category's page, the tofu strip and the tabs' pages, paging to the end, pull to refresh, and the
 * popups of the day.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class HomeListTest {
    /**
     * One server instance is held by the runner and shared by every test; reset in reset() is what
     * keeps its state per test.
     */
    final ApiServer server = AppTestRunner.server;
    final AppDriver phone = new AppDriver(null);
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void fresh() {
        // The app's database outlives a test, so a user saved by an earlier login would otherwise
        // still be logged in here.
        DBUtil.clearUser(app);
        // the app keeps one dialog queue per screen class for as long as it runs
        DialogQueueManager.queues.clear();
    }

    @After
    public void reset() throws IOException {
        // the screens go, so none of them hears the next test's events
        phone.controllers.forEach(controller -> controller.get().finish());
        // The short settle lets the queued finish calls run before the server is reset beneath
        // them.
        phone.settle(Duration.ofMillis(100));
        server.reset();
    }

    /**
     * Opens the main screen once the server's switches are in, as after the launch.
     */
    AtHomeJobFragmentType2 openHome() {
        // Routing before switch 63 reads as not hidden would build the home tab from defaults
        // rather than from the server's switches; the wait gives up after twenty seconds.
        phone.await(Duration.ofSeconds(20), () -> !SwitchChecks.isHidden(app, 63));
        phone.route("/main/mainfragment");
        // This assumes the route left MainFragmentActivity as the current activity and that its
        // home fragment is registered under the tag "HOME_TAB".
        return (AtHomeJobFragmentType2) ((MainFragmentActivity) phone.current()).getSupportFragmentManager().findFragmentByTag("HOME_TAB");
    }

    HomeJobListFragment tab(AtHomeJobFragmentType2 home) {
        // tabFragments is indexed by pager position, so this returns the fragment of whichever tab
        // is selected at the moment of the call.
        return (HomeJobListFragment) home.tabFragments.get(home.viewPager.getCurrentItem());
    }

    @Test
    public void homeShowsTheServersTabsCategoriesStripAndEachTabsJobs() {
        AtHomeJobFragmentType2 home = openHome();
        // The expected texts are tab names, category names and the first tab's job titles, so one
        // check covers all three loads.
        assertTrue(phone.visibleTexts().containsAll(java.util.Arrays.asList("推荐", "日结兼职", "hot", "寒假工", "日结", "线上", "商场传单派发", "咖啡店店员")));
        assertEquals(View.VISIBLE, home.tofuLayout.getVisibility());
        assertEquals("我的收藏", home.jumpEntity2.title);
        assertEquals("选择城市", home.selectCityView.getText().toString());

        phone.tap("日结兼职");
        // The last recorded list call is found by index count minus one. The regex keeps only the
        // value of its labelId; if the param has no labelId, replaceAll returns the whole string
        // and the comparison fails.
        assertEquals("日结", server.callsTo("/plate/general/module/list").get(server.callCount("plate/general/module/list") - 1).params.get("param").replaceAll(".*\"labelId\":\"([^\"]*)\".*", "$1"));
        assertTrue(phone.visibleTexts().contains("展会签到引导"));
        assertFalse(phone.visibleTexts().contains("咖啡店店员"));

        phone.tap("寒假工");
        // A tab whose page the server returns empty shows the empty-state text rather than a blank
        // list.
        assertTrue(phone.visibleTexts().contains("暂无工作机会，请稍后再来"));

        phone.tap("iv_complaint");
        assertEquals(BaseWebActivity.class, phone.current().getClass());
        assertTrue(phone.current().getIntent().getStringExtra("prdUrl").contains("/service/"));
    }

    @Test
    public void aCategoryOpensThePageOfItsJobs() {
        AtHomeJobFragmentType2 home = openHome();

        // Child 1 is the second laid-out category, which the server names "线上"; the click goes to
        // its rootView because that view holds the listener.
        home.categoryRecyclerView.getChildAt(1).findViewById(R.id.rootView).performClick();
        // Both conditions are needed, because the activity becomes current before its jobs have
        // loaded.
        phone.await(Duration.ofSeconds(10), () -> phone.current() instanceof HomeJianZhiActivity && phone.visibleTexts().contains("线上内容审核"));
        assertEquals("线上", ((HomeJianZhiActivity) phone.current()).titleView.getText().toString());
        assertTrue(phone.visibleTexts().containsAll(java.util.Arrays.asList("线上问卷录入", "电话回访客服")));
        assertFalse(phone.visibleTexts().contains("商场传单派发"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilTheServerSaysItEnded() {
        HomeJobListFragment list = tab(openHome());
        // The first page fills the adapter with 20 jobs.
        assertEquals(20, list.adapter.getDataCount());

        // Scrolling to the end requests page 2 and passes back the callbackToken "page-1" that the
        // first answer gave. The server's 5 further jobs bring the adapter from 20 to 25.
        phone.scroll();
        ApiServer.Call next = server.callsTo("/plate/general/module/list").get(server.callCount("plate/general/module/list") - 1);
        assertTrue(next.params.get("param").contains("\"pageNum\":2"));
        assertTrue(next.params.get("param").contains("\"callbackToken\":\"page-1\""));
        assertEquals(25, list.adapter.getDataCount());

        // After the page the server marks as last, another scroll to the end must send no list
        // request, so the count stays the same.
        int calls = server.callCount("plate/general/module/list");
        phone.scroll();
        assertEquals(calls, server.callCount("plate/general/module/list"));
    }

    @Test
    public void swipingDownReloadsTheFirstPage() {
        HomeJobListFragment list = tab(openHome());
        phone.scroll();
        int calls = server.callCount("plate/general/module/list");
        // The list is scrolled back to the top and allowed to settle, because the pull gesture
        // only refreshes from the top of the list.
        list.recyclerView.scrollToPosition(0);
        phone.settle(Duration.ofSeconds(1));

        phone.swipe();
        // The test checks only for at least two new list requests, not an exact number.
        assertTrue(server.callCount("plate/general/module/list") >= calls + 2);
        // A refresh replaces the appended pages, so the count drops from 25 back to the first
        // page's 20.
        assertEquals(20, list.adapter.getDataCount());
        assertFalse(((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) phone.current().findViewById(R.id.refreshLayout)).isRefreshing());
    }

    @Test
    public void theSubsidyAndThenTheActivityPopupShowAtMostOnceADay() {
        openHome();
        // On the first open of the day, the subsidy popup is the one shown.
        assertTrue(shown(R.id.iv_subsidy));
        phone.tap("iv_subsidy");
        assertFalse(shown(R.id.iv_subsidy));

        // the subsidy was shown today: the activity of the day instead
        openHome();
        assertFalse(shown(R.id.iv_subsidy));
        assertTrue(shown(R.id.iv_activity));
        phone.tap("iv_activity");
        assertEquals(BaseWebActivity.class, phone.current().getClass());
        phone.back();

        // both were shown today: the recommended jobs instead
        int recommended = recommendCalls();
        openHome();
        assertFalse(shown(R.id.iv_subsidy) || shown(R.id.iv_activity));
        // The recommended jobs are the list requests with "groupId":1006; exactly one more of them
        // proves the third open fetched them instead of showing a popup.
        assertEquals(recommended + 1, recommendCalls());
    }

    /**
     * Popups can sit in their own windows, so every window root is searched. isShown also requires
     * each ancestor to be visible, so a view that is merely inflated does not count.
     */
    private boolean shown(int id) {
        for (View root : phone.windows()) {
            View view = root.findViewById(id);
            if (view != null && view.isShown()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts every list request whose param names group 1006, including those sent by earlier
     * opens in the same test.
     */
    private int recommendCalls() {
        int count = 0;
        for (ApiServer.Call call : server.callsTo("/plate/general/module/list")) {
            count += call.params.get("param").contains("\"groupId\":1006") ? 1 : 0;
        }
        return count;
    }
}
