/*
 * Opens the home list as the seed user or logged out, finds a job card by its title among the
 * laid-out children, and clicks its apply button. Each test then checks the server's applications
 * and contacted state, the call or clipboard result, the activity that opens, or the system
 * intents the driver records. Some tests run before any login, so one test can cover the
 * logged-out path. The test that hides quick apply sets switch 63 to "0" on the server and asks
 * the app to fetch switches again before opening the screen.
 */
package com.obdatix.customer;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.ui.AtHomeJobFragmentType2;
import com.obdatix.customer.jobs.job.ui.HomeJobListFragment;
import com.obdatix.customer.jobs.job.ui.PayJobFragment;
import com.obdatix.customer.jobs.job.ui.WorkDetailContainerNewActivity;
import com.obdatix.customer.login.ui.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.Duration;

import app.core.login.mvp.presenter.LoginRequests;
import app.device.LoginUtil;
import app.device.ObjectUtils;
import app.switches.SwitchChecks;
import com.galrarel.customer.CustomerApplication;
import dialog.queue.DialogQueueManager;
import standin.ApiServer;
import start.AppDriver;
import start.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Quick apply from a card of the home list, against the stand-in server: the apply chain and the grey
 * "已报名" button, the employer's contact that follows (a phone call, WeChat), a pay job's own page, and
 * the rules around it.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class QuickApplyTest {
    /**
     * One server instance is held by the runner and shared by every test; reset() restores it
     * after each test.
     */
    final ApiServer server = AppTestRunner.server;
    final AppDriver phone = new AppDriver(null);
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void fresh() {
        DBUtil.clearUser(app);
        // The app keeps dialog queues across tests, so they are emptied here before a new main
        // screen queues its own dialogs.
        DialogQueueManager.queues.clear();
    }

    @After
    public void reset() throws IOException {
        // the screens go, so none of them hears the next test's events
        phone.controllers.forEach(controller -> controller.get().finish());
        phone.settle(Duration.ofMillis(100));
        server.reset();
    }

    void logIn() {
        // Logs in through the real password request and saves the answer, as the password form
        // would.
        LoginUtil.saveLogin(app, LoginRequests.api().loginByPassword("13800000000", ObjectUtils.stringToMD5("123456"))
                .blockingFirst().body().getData());
    }

    MainFragmentActivity openHome() {
        // Routing before switch 54 reads as not hidden would build the screen without the server's
        // switches.
        phone.await(Duration.ofSeconds(10), () -> !SwitchChecks.isHidden(app, 54));
        phone.route("/main/mainfragment");
        return (MainFragmentActivity) phone.current();
    }

    /**
     * The apply button of the card of the job on the shown tab.
     */
    TextView signButton(MainFragmentActivity main, String title) {
        AtHomeJobFragmentType2 home = (AtHomeJobFragmentType2) main.getSupportFragmentManager().findFragmentByTag("HOME_TAB");
        RecyclerView list = ((HomeJobListFragment) home.tabFragments.get(home.viewPager.getCurrentItem())).recyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            if (title.equals(((TextView) card.findViewById(R.id.tv_title)).getText().toString())) {
                return card.findViewById(R.id.tv_sign);
            }
        }
        throw new AssertionError("no card " + title);
    }

    void apply(TextView button) {
        button.performClick();
        // The button disables itself when the application is done, so waiting for that state
        // avoids a fixed sleep.
        phone.await(Duration.ofSeconds(10), () -> !button.isEnabled());
    }

    @Test
    public void aLoggedInApplyGreysTheCardAndCallsThePhoneTheJobGives() {
        logIn();
        TextView button = signButton(openHome(), "咖啡店店员");

        apply(button);
        assertEquals("已报名", button.getText().toString());
        assertTrue(server.getState("applications").contains("\"partJobId\":1002"));
        // The call needs a permission that the driver answers here. Once it is granted, the newest
        // outside intent is ACTION_CALL to the job's number, and the server records contact 9002.
        phone.answerPermission(true);
        Intent call = phone.otherApps.get(phone.otherApps.size() - 1);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13912345678", call.getDataString());
        assertTrue(server.getState("contacted").contains("9002"));
    }

    @Test
    public void withoutThePhonePermissionTheNumberIsCopied() {
        logIn();
        apply(signButton(openHome(), "咖啡店店员"));

        // When the permission is refused, the number goes to the clipboard with a toast, and no
        // ACTION_CALL intent is recorded at all.
        phone.answerPermission(false);
        assertEquals("13912345678", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("号码已复制，可粘贴号码拨打电话", AppDriver.lastToastText());
        for (Intent intent : phone.otherApps) {
            assertFalse(Intent.ACTION_CALL.equals(intent.getAction()));
        }
    }

    @Test
    public void aWeChatContactIsCopiedAndWeChatOpenedWhenItIsInstalled() {
        logIn();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing a package named com.tencent.mm makes the package manager report WeChat as
        // present, which selects the WeChat branch.
        shadowOf(app.getPackageManager()).installPackage(weChat);
        apply(signButton(openHome(), "展会签到引导"));

        // The WeChat contact arrives asynchronously, so the test waits for contact 9004 before
        // checking the clipboard and the toast.
        phone.await(Duration.ofSeconds(10), () -> server.getState("contacted").contains("9004"));
        assertEquals("huizhan_hr", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("微信号复制成功，即将打开微信", AppDriver.lastToastText());
    }

    @Test
    public void aPayJobOpensItsPayPageInsteadOfAnUnpaidApplication() {
        logIn();
        MainFragmentActivity main = openHome();
        // The pay job's card is on the "日结兼职" tab, so that tab has to be open before signButton
        // can find it.
        phone.tap("日结兼职");

        signButton(main, "展会礼仪（报名费）").performClick();
        // The click opens the detail screen with PayJobFragment for job 1005 rather than applying,
        // so no application for 1005 appears on the server.
        phone.await(Duration.ofSeconds(10), () -> phone.current() instanceof WorkDetailContainerNewActivity
                && ((WorkDetailContainerNewActivity) phone.current()).currentFragment instanceof PayJobFragment);
        assertEquals(1005L, phone.current().getIntent().getLongExtra("partJobId", 0));
        assertFalse(server.getState("applications").contains("1005"));
    }

    @Test
    public void loggedOutTheButtonOpensTheLogin() {
        // With no login, the apply button opens LoginActivity and the server records no
        // application for job 1001.
        signButton(openHome(), "商场传单派发").performClick();
        phone.settle(Duration.ofSeconds(1));
        assertEquals(LoginActivity.class, phone.current().getClass());
        assertFalse(server.getState("applications").contains("1001"));
    }

    @Test
    public void withQuickApplyHiddenTheButtonOpensTheDetail() {
        // once the app's own switch fetch has landed, the server hides quick apply and the app fetches again
        phone.await(Duration.ofSeconds(10), () -> !SwitchChecks.isHidden(app, 54));
        // The server's switch 63 is set to "0", and the app fetches again. The test waits until it
        // reads as hidden, so the click that follows takes the detail route.
        server.setSwitch(63, "0");
        ((CustomerApplication) app).requestSwitches();
        phone.await(Duration.ofSeconds(10), () -> SwitchChecks.isHidden(app, 63));
        logIn();
        signButton(openHome(), "商场传单派发").performClick();
        phone.settle(Duration.ofSeconds(1));
        assertEquals(WorkDetailContainerNewActivity.class, phone.current().getClass());
        assertEquals(1001L, phone.current().getIntent().getLongExtra("partJobId", 0));
        assertFalse(server.getState("applications").contains("1001"));
    }
}
