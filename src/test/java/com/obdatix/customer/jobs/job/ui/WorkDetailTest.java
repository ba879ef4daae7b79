/*
 * Opens WorkDetailContainerNewActivity for a job id against the shared ApiServer and checks its
 * pages. It covers the fragment chosen per WORK_DETAIL_STYLE, the button label per status, retry
 * after a failed load, applying, the favourite, and the pay sheet. open builds the activity
 * through Robolectric and keeps its controller, and close destroys it, resets the style and resets
 * the server. The payment tests create an unpaid application for job 1005 first, then pay through
 * the real Alipay SDK or through PayTaskAnswer, which returns whatever status the test has set.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.constants.AppConstants;
import app.device.ApiHosts;
import app.device.LoginUtil;

import com.alipay.sdk.app.PayTask;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.login.entity.LoginEntity;
import com.obdatix.customer.login.ui.LoginActivity;

import org.junit.After;
import org.junit.Before;
import app.core.login.mvp.presenter.LoginRequests;
import app.device.ObjectUtils;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.ui.BaseWebActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import standin.ApiServer;
import start.AppDriver;
import start.AppTestRunner;

/**
 * A job's detail page as a card opens it, against the stand-in server: the job in each style, applying,
 * the favourite, and paying for a pay job.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class WorkDetailTest {
    final ApiServer server = AppTestRunner.server;
    final Application app = RuntimeEnvironment.getApplication();
    final AppDriver phone = new AppDriver(null);
    /**
     * The controller always holds the most recently opened activity. open replaces it, so a test
     * that opens several activities must destroy the earlier ones itself.
     */
    ActivityController<WorkDetailContainerNewActivity> controller;

    /**
     * The Alipay SDK answering with the status a test sets, where the stand-in only knows unpaid; a paid
     * answer also leaves the server with the order paid, as Alipay would tell it.
     */
    @Implements(PayTask.class)
    public static class PayTaskAnswer {
        /**
         * These fields are static because the shadow is created by Robolectric, not by the test.
         * They keep their values between tests, so each test that uses them sets them before
         * paying.
         */
        static String resultStatus;
        static String paidApplications;

        @Implementation
        public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
            // Only the status "9000" writes paidApplications into the server state, so the
            // detail's reload sees the order as paid.
            if ("9000".equals(resultStatus)) {
                AppTestRunner.server.setState("applications", paidApplications);
            }
            // The answer map carries only resultStatus, which is the only key the tests set.
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", resultStatus);
            return result;
        }
    }

    @Before
    public void loggedOut() {
        // the app's database outlives a test
        DBUtil.clearUser(app);
    }

    @After
    public void close() throws IOException {
        // WORK_DETAIL_STYLE is static, so a style set by one test would otherwise choose the
        // fragment in the next.
        AppConstants.WORK_DETAIL_STYLE = "";
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.reset();
    }

    @Test
    public void detailShowsTheJob() {
        CommonWorkDetailFragment page = page(open(1001));

        assertTrue(page instanceof NormalWorkDetailFragment);
        assertEquals("商场传单派发", page.titleText.getText().toString());
        assertEquals("150", page.salaryAmountView.getText().toString());
        assertEquals("/天", page.salaryUnitView.getText().toString());
        assertEquals("3人已报名", page.entryCountText.getText().toString());
        assertEquals(3, page.signUserLayout.getChildCount());
        assertEquals("立即报名", page.signButton.getText().toString());
        // The job text is collapsed to 6 lines with a "check more" link; clicking it raises the
        // limit to 500 lines.
        assertEquals(6, page.detailsText.getMaxLines());
        assertEquals(View.VISIBLE, page.checkMoreText.getVisibility());
        // Recommended jobs load after the page, so the test waits for an adapter before counting
        // the 20 items.
        phone.await(Duration.ofSeconds(15), () -> page.rvRecommend.getAdapter() != null);
        assertEquals(20, page.rvRecommend.getAdapter().getItemCount());

        page.checkMoreText.performClick();
        assertEquals(500, page.detailsText.getMaxLines());
    }

    @Test
    public void eachStylePicksItsFragment() {
        // The arrays are matched by index. The first style gives NormalWorkDetailFragment and is
        // the only one with the toolbar shown, "2" gives Type4, and "3" gives Type5.
        String[] styles = {"", "2", "3"};
        Class<?>[] fragments = {NormalWorkDetailFragment.class, NormalWorkDetailFragmentType4.class, NormalWorkDetailFragmentType5.class};
        for (int i = 0; i < styles.length; i++) {
            AppConstants.WORK_DETAIL_STYLE = styles[i];
            WorkDetailContainerNewActivity activity = open(1001);
            assertEquals(fragments[i], activity.currentFragment.getClass());
            assertEquals(i == 0, activity.toolbar.isShown());
            assertEquals("商场传单派发", page(activity).titleText.getText().toString());
            // Each activity is destroyed before the next open. The pay job's activity, opened
            // last, is destroyed by close().
            controller.pause().stop().destroy();
        }
        // Job 1005 is shown with PayJobFragment whatever the style, with its price and a combined
        // apply-and-pay label.
        WorkDetailContainerNewActivity payJob = open(1005);
        assertEquals(PayJobFragment.class, payJob.currentFragment.getClass());
        assertEquals("¥9.9", ((PayJobFragment) payJob.currentFragment).priceText.getText().toString());
        assertEquals("报名并支付", page(payJob).signButton.getText().toString());
    }

    @Test
    public void eachButtonStatusLabelsTheButton() {
        CommonWorkDetailFragment page = page(open(1001));
        // Each pair maps a buttonStatus code to the label refreshView sets from the page's
        // workDetail. Codes that are not listed are not checked.
        String[][] labels = {{"2", "查看报名"}, {"3", "已结束"}, {"4", "已暂停"}, {"6", "立即报名"}, {"7", "排队报名"}, {"8", "查看排队进度"}, {"9", "去支付"}};
        for (String[] label : labels) {
            page.workDetail.buttonStatus = label[0];
            page.refreshView();
            assertEquals(label[1], page.signButton.getText().toString());
        }
    }

    @Test
    public void aLoadErrorShowsRetryAndRetryLoads() {
        // The server has no job 1009, so the page shows its error view with the retry button
        // instead of a fragment.
        WorkDetailContainerNewActivity activity = open(1009);
        assertTrue(activity.defaultView.isShown());
        assertEquals("加载失败，再试试", activity.addButton.getText().toString());

        // Once the server has job 1009, retry loads it and replaces the error view with the job's
        // page.
        server.setState("jobs", "[{\"partJobId\": 1009, \"title\": \"超市理货\", \"salary\": \"120/天\", \"distance\": \"\", \"companyName\": \"便民超市\"}]");
        activity.addButton.performClick();
        phone.await(Duration.ofSeconds(15), () -> activity.currentFragment != null);

        assertFalse(activity.defaultView.isShown());
        assertEquals("超市理货", page(activity).titleText.getText().toString());
    }

    @Test
    public void applyAsksForALoginThenAppliesAndTheDetailShowsIt() {
        WorkDetailContainerNewActivity activity = open(1001);
        phone.tap("to_sign");
        // With no login, tapping apply opens the login screen before any apply request is sent.
        assertEquals(LoginActivity.class, phone.current().getClass());
        assertEquals(0, server.callCount("jobApplyCenter/applyUserApp/v3/jobApply"));

        login();
        phone.tap("to_sign");
        // After login, the same tap applies. The label changes to "查看报名", and the count goes from
        // "3人已报名" to "4人已报名".
        phone.await(Duration.ofSeconds(15), () -> "查看报名".contentEquals(page(activity).signButton.getText()));

        assertEquals("报名成功", AppDriver.lastToastText());
        assertEquals(1, server.callCount("jobApplyCenter/applyUserApp/v3/jobApply"));
        assertEquals("4人已报名", page(activity).entryCountText.getText().toString());
    }

    @Test
    public void favouriteTogglesBothWaysAndTheServerKeepsIt() {
        login();
        WorkDetailContainerNewActivity activity = open(1001);
        CommonWorkDetailFragment page = page(activity);
        // getCreatedFromResId identifies which drawable the icon shows, so the test compares
        // resource ids instead of pixels.
        assertEquals(R.drawable.collect_none, shadowOf(page.collectIcon.getDrawable()).getCreatedFromResId());

        phone.tap("work_collect_icon");
        phone.await(Duration.ofSeconds(15), () -> page.workDetail.isHasFavorite());
        assertEquals(R.drawable.collect_do, shadowOf(page.collectIcon.getDrawable()).getCreatedFromResId());

        // the server keeps it: a fresh detail says so
        page.workDetail.hasFavorite = false;
        activity.refresh();
        phone.await(Duration.ofSeconds(15), () -> page.workDetail.isHasFavorite());

        phone.tap("work_collect_icon");
        phone.await(Duration.ofSeconds(15), () -> !page.workDetail.isHasFavorite());
        assertEquals(R.drawable.collect_none, shadowOf(page.collectIcon.getDrawable()).getCreatedFromResId());
        page.workDetail.hasFavorite = true;
        activity.refresh();
        phone.await(Duration.ofSeconds(15), () -> !page.workDetail.isHasFavorite());
    }

    @Test
    public void payJobOpensThePaymentSheetAndAlipayCancels() {
        login();
        CommonWorkDetailFragment page = applyForThePayJob();
        phone.tap("to_sign");
        // Tapping "去支付" on an unpaid application opens the pay sheet at 9.9元, with Alipay selected
        // in the sheet's state.
        assertTrue(page.payPopupWindow.isShowing());
        View sheet = page.payPopupWindow.getContentView();
        assertEquals("9.9元", ((TextView) sheet.findViewById(com.obdatix.common.R.id.tvMoney)).getText().toString());
        assertEquals(page.payPopupWindow.getALIPAY(), page.payPopupWindow.getState());

        phone.tap("stvBottomBtn");
        // Until the protocol checkbox is ticked, the pay button only shows this toast and goes no
        // further.
        assertEquals("请同意并勾选协议", AppDriver.lastToastText());
        ((CheckBox) sheet.findViewById(com.obdatix.common.R.id.cb_protocol)).setChecked(true);
        sheet.findViewById(com.obdatix.common.R.id.stvBottomBtn).performClick();
        // This test has no PayTask shadow, so the real SDK runs and the flow ends with the
        // cancelled-payment toast.
        phone.await(Duration.ofSeconds(15), () -> "您已取消支付".equals(AppDriver.lastToastText()));

        // The pay request sent for the selected method carries payWay "2", and the button still
        // reads "去支付" because nothing was paid.
        assertEquals("2", server.callsTo("/payCenter/userApp/apply/pay").get(0).param("payWay", ""));
        assertEquals("去支付", page.signButton.getText().toString());
    }

    @Test
    @Config(shadows = PayTaskAnswer.class, instrumentedPackages = "com.alipay.sdk.app")
    public void aFailedPaymentToastsAndAPaidOneRefreshesTheDetail() {
        login();
        CommonWorkDetailFragment page = applyForThePayJob();
        phone.tap("to_sign");
        View sheet = page.payPopupWindow.getContentView();
        ((CheckBox) sheet.findViewById(com.obdatix.common.R.id.cb_protocol)).setChecked(true);

        PayTaskAnswer.resultStatus = "4000";
        sheet.findViewById(com.obdatix.common.R.id.stvBottomBtn).performClick();
        // A status other than "9000" gives the failure toast and leaves the sheet open, so the
        // same sheet can be used again.
        phone.await(Duration.ofSeconds(15), () -> "支付失败".equals(AppDriver.lastToastText()));
        assertTrue(page.payPopupWindow.isShowing());

        PayTaskAnswer.resultStatus = "9000";
        // The paid state is built from the page's own application id, so the detail's reload finds
        // that application paid.
        PayTaskAnswer.paidApplications = "[{\"applyId\": " + page.workDetail.getPartJobApplyId()
                + ", \"partJobId\": 1005, \"user\": \"42\", \"payStatus\": 30}]";
        sheet.findViewById(com.obdatix.common.R.id.stvBottomBtn).performClick();
        phone.await(Duration.ofSeconds(15), () -> "查看报名".contentEquals(page.signButton.getText()));

        // A paid answer closes the sheet, refreshes the label and calls the result/jump request
        // once.
        assertFalse(page.payPopupWindow.isShowing());
        assertEquals(1, server.callCount("jobApplyCenter/applyUserApp/apply/result/jump"));
        // the page of PUSH_USER_PART_JOB_APPLY_DETAIL_PAGE, with the application's id
        phone.await(Duration.ofSeconds(15), () -> phone.current() instanceof BaseWebActivity);
        assertEquals(ApiHosts.webHost + "mjb/#/mine/applyDetail/index?partJobApplyId=" + page.workDetail.getPartJobApplyId(),
                BaseWebActivity.getWebUrl(phone.current().getIntent().getExtras()));
    }

    private CommonWorkDetailFragment applyForThePayJob() {
        // Opening job 1005 and tapping apply creates the unpaid application. The test waits until
        // the label reads "去支付".
        CommonWorkDetailFragment page = page(open(1005));
        phone.tap("to_sign");
        phone.await(Duration.ofSeconds(15), () -> "去支付".contentEquals(page(controller.get()).signButton.getText()));
        // The page is read again from the activity rather than reused from before the tap.
        return page(controller.get());
    }

    private WorkDetailContainerNewActivity open(long partJobId) {
        Intent intent = new Intent(app, WorkDetailContainerNewActivity.class).putExtra("partJobId", partJobId);
        // setup() runs the activity up to resume, and the detail request it starts finishes
        // asynchronously.
        controller = Robolectric.buildActivity(WorkDetailContainerNewActivity.class, intent).setup();
        WorkDetailContainerNewActivity activity = controller.get();
        // Either a fragment or the error view means the load has finished; waiting for only one of
        // them would hang the failed-load case.
        phone.await(Duration.ofSeconds(15), () -> activity.currentFragment != null || activity.defaultView.isShown());
        return activity;
    }

    private static CommonWorkDetailFragment page(WorkDetailContainerNewActivity activity) {
        // The cast assumes a loaded page; after a failed load currentFragment is still null.
        return (CommonWorkDetailFragment) activity.currentFragment;
    }

    /**
     * Logs the seed user in by password, as the password form does.
     */
    private void login() {
        // The password request blocks until the server answers, so the login is saved before the
        // caller continues.
        LoginEntity login = LoginRequests.api().loginByPassword("13800000000", ObjectUtils.stringToMD5("123456"))
                .blockingFirst().body().getData();
        LoginUtil.saveLogin(app, login);
    }
}
