/*
 * Drives the me tab of MainFragmentActivity through AppDriver. openMe waits until switch 63 is no
 * longer hidden, routes to the main screen, taps the tab, and returns the CommonMineFragment
 * tagged ME_TAB. logIn skips the form and stores the result of a direct password-login request, so
 * header changes can be seen on a page that is already open. fresh clears the stored user, the
 * dialog queues and the tracker's report times before each test, and reset finishes every driven
 * activity and resets the server after it. The parsing test uses Gson alone, with no screen.
 */
package com.obdatix.customer.me.ui;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdatix.common.entity.TabItemConfig;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.ui.BaseWebActivity;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.MainFragmentActivity;
import com.obdatix.customer.login.ui.LoginActivity;
import com.obdatix.customer.me.adapter.DfkResourceAdapter;
import com.obdatix.customer.me.adapter.IconResourceAdapter;
import com.obdatix.customer.me.amodularization.entity.MePageModuleEntity;
import com.quanovan.qtracker.entity.EventEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import app.core.login.mvp.presenter.LoginRequests;
import app.device.EventTracker;
import app.device.LoginUtil;
import app.device.ObjectUtils;
import app.switches.SwitchChecks;
import dialog.queue.DialogQueueManager;
import standin.ApiServer;
import start.AppDriver;
import start.AppTestRunner;

import static app.tracker.TrackingTest.uploaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The me tab against the stand-in server: its header logged out and logged in, the modules of the general
 * module list with their targets and tracking, a login that ran out, and how each module is parsed.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class MePageTest {
    final ApiServer server = AppTestRunner.server;
    final AppDriver phone = new AppDriver(null);
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void fresh() {
        DBUtil.clearUser(app);
        // Both collections are static and outlive a test, so each is emptied before the next test
        // shows dialogs or reports events.
        DialogQueueManager.queues.clear();
        EventTracker.lastReportTimes.clear();
    }

    @After
    public void reset() throws IOException {
        // Finishing each driven activity and settling lets their teardown run before the server
        // state is reset.
        phone.controllers.forEach(controller -> controller.get().finish());
        phone.settle(Duration.ofMillis(100));
        server.reset();
    }

    CommonMineFragment openMe() {
        // Waits up to 15 seconds for SwitchChecks to stop reporting switch 63 as hidden before
        // routing.
        phone.await(Duration.ofSeconds(15), () -> !SwitchChecks.isHidden(app, 63));
        phone.route("/main/mainfragment");
        phone.tap("我的");
        // The fragment is looked up by its ME_TAB tag on the main activity's fragment manager.
        return (CommonMineFragment) ((MainFragmentActivity) phone.current()).getSupportFragmentManager().findFragmentByTag("ME_TAB");
    }

    void logIn() {
        // Calls the login API directly with the MD5 of "123456", blocks for the first response and
        // stores its data as the login; the 2-second settle lets the app react to it.
        LoginUtil.saveLogin(app, LoginRequests.api().loginByPassword("13800000000", ObjectUtils.stringToMD5("123456"))
                .blockingFirst().body().getData());
        phone.settle(Duration.ofSeconds(2));
    }

    @Test
    public void theMePageShowsTheUserAndTheModulesAndOpensTheirTargets() {
        CommonMineFragment me = openMe();
        assertTrue(phone.visibleTexts().containsAll(Arrays.asList("登录/注册", "我的简历", "我的消息", "我的报名", "查看报名进度")));
        // the pictures of the card and of each icon
        phone.await(Duration.ofSeconds(15), () -> picture(me.resourceList, 0) != null && picture(me.iconList, 0) != null && picture(me.iconList, 1) != null);

        // Tapping the logged-out header opens LoginActivity; logIn then stores a login without the
        // form, and the driver is expected back on MainFragmentActivity.
        phone.tap("登录/注册");
        assertEquals(LoginActivity.class, phone.current().getClass());
        logIn();
        assertEquals(MainFragmentActivity.class, phone.current().getClass());
        phone.await(Duration.ofSeconds(15), () -> phone.visibleTexts().containsAll(Arrays.asList("测试用户", "示例大学")));
        // the user's own photo in place of the logged-out one
        phone.await(Duration.ofSeconds(15), () -> me.headView.getDrawable() != null && !(me.headView.getDrawable() instanceof GradientDrawable));

        phone.tap("我的报名");
        assertEquals(BaseWebActivity.class, phone.current().getClass());
        // The web page opened for this module is matched by the end of its URL only.
        assertTrue(((BaseWebActivity) phone.current()).fragment.webView.getUrl().endsWith("mjb/#/mine/reportList/index"));
        // The click event is uploaded on the tracker's schedule, hence the 60-second wait; by then
        // the show events for all three listed ids must already be among the uploads.
        phone.await(Duration.ofSeconds(60), () -> uploaded(EventEntity.EVENT_TYPE_CLICK).contains("130110051001"));
        assertTrue(uploaded(EventEntity.EVENT_TYPE_SHOW).containsAll(Arrays.asList("130110051001", "130110041001", "130110041002")));
    }

    @Test
    public void aLoginThatRanOutReturnsThePageToItsLoggedOutHeader() {
        // Logs in before opening the tab, so the header starts with the user shown.
        logIn();
        openMe();
        phone.await(Duration.ofSeconds(15), () -> phone.visibleTexts().contains("测试用户"));

        // the server forgets the session: the next user info answers 4004
        server.setState("sessions", "{}");
        // Leaving the tab and coming back makes the me page ask for the user again, which now
        // fails and logs the user out.
        phone.tap("首页");
        phone.tap("我的");
        phone.await(Duration.ofSeconds(15), () -> phone.visibleTexts().contains("登录/注册"));
        assertTrue(LoginUtil.isLogout(app));
        assertFalse(phone.visibleTexts().contains("测试用户"));
    }

    @Test
    public void eachModuleIsParsedByTheTypeOfItsGroup() {
        // A success envelope prefix with code 4000, escaped so that it can sit inside each
        // dataJson string.
        String ok = "{\\\"code\\\":4000,\\\"success\\\":true,\\\"data\\\":";
        // Six modules: three known groups whose data parse to different types, an unknown group
        // 9999, group 1302 with empty dataJson, and a group with id 0.
        String json = "[{\"groupId\":1301,\"dataJson\":\"" + ok + "[{\\\"title\\\":\\\"我的报名\\\",\\\"subTitle\\\":\\\"查看报名进度\\\"}]}\"},"
                + "{\"groupId\":1004,\"dataJson\":\"" + ok + "[{\\\"showName\\\":\\\"推荐\\\"}]}\"},"
                + "{\"groupId\":1005,\"dataJson\":\"" + ok + "{\\\"results\\\":[],\\\"callbackToken\\\":\\\"page-1\\\"}}\"},"
                + "{\"groupId\":9999,\"dataJson\":\"" + ok + "[]}\"},"
                + "{\"groupId\":1302,\"dataJson\":\"\"},"
                + "{\"groupId\":0,\"dataJson\":\"" + ok + "[]}\"}]";
        List<MePageModuleEntity> modules = new Gson().fromJson(json, new TypeToken<List<MePageModuleEntity>>() {
        }.getType());

        // The group id picks the data type: 1301 gives a list of JumpEntity, 1004 a list of
        // TabItemConfig, and 1005 a single WorkListEntity.
        assertEquals("查看报名进度", ((JumpEntity) ((List<?>) modules.get(0).getData()).get(0)).subTitle);
        assertEquals("推荐", ((TabItemConfig) ((List<?>) modules.get(1).getData()).get(0)).showName);
        assertEquals("page-1", ((WorkListEntity) modules.get(2).getData()).callbackToken);
        // a group no type is known for, and one without data, keep their id alone; no id, nothing
        assertEquals(9999, modules.get(3).getGroupId());
        assertNull(modules.get(3).getResponse());
        assertEquals(1302, modules.get(4).getGroupId());
        assertNull(modules.get(4).getResponse());
        assertEquals(0, modules.get(5).getGroupId());
        assertNull(modules.get(5).getResponse());
    }

    static Drawable picture(RecyclerView list, int position) {
        // Returns null until a holder exists at that position; any holder other than DfkViewHolder
        // is taken as IconResourceVH, which fits iconList.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder instanceof DfkResourceAdapter.DfkViewHolder
                ? ((DfkResourceAdapter.DfkViewHolder) holder).imageView.getDrawable()
                : ((IconResourceAdapter.IconResourceVH) holder).iconView.getDrawable();
    }
}
