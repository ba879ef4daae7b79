/*
 * Drives the app's account screens end to end under AppTestRunner, tapping and typing by view id
 * or visible text through an AppDriver, then checking both the screen and what the ApiServer
 * recorded. loggedOut clears the stored user and the last SMS code before each test, so every test
 * starts logged out. reset restores the server, the RxJava scheduler hooks and
 * LoadingActivity.exitPending afterwards. SMS codes come from the server through smsCode, which
 * waits for a code and consumes it. Password state is checked through logInWith, which judges
 * success by whether the driver has left LoginActivity.
 */
package com.obdatix.customer.login;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.galrarel.customer.CustomerApplication;
import com.galrarel.customer.LoadingActivity;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.MainFragmentActivity;
import com.obdatix.customer.login.ui.ChangePhoneActivity;
import com.obdatix.customer.login.ui.ChangePwdActivity;
import com.obdatix.customer.login.ui.ForgotPwdActivity;
import com.obdatix.customer.login.ui.ForgotPwdActivityV2;
import com.obdatix.customer.login.ui.ForgotPwdFragment;
import com.obdatix.customer.login.ui.LoginCodeActivity;
import com.obdatix.customer.login.ui.LoginActivity;
import com.obdatix.mobile.platform.api.entity.UserMode;
import com.obdatix.mobile.platform.api.provider.IUserInfoUpdateProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import app.device.LoginUtil;
import app.device.ObjectUtils;
import app.route.RouteRequest;
import app.switches.SwitchStore;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import start.AppDriver;
import start.AppTestRunner;
import standin.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The account jobs as a user does them against the stand-in server: logins by code and by password,
 * the code page, forgot, change password and change phone, and the user-info service.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class AccountTest {
    /**
     * Eleven digits long; the short-phone case types only its first seven, "1380000", to be
     * refused.
     */
    static final String PHONE = "13800000000";

    /**
     * Shared with the runner, so anything set on it here stays until reset calls server.reset().
     */
    final ApiServer server = AppTestRunner.server;
    final AppDriver phone = new AppDriver(null);
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void loggedOut() {
        // the app's database outlives a test
        DBUtil.clearUser(app);
        // Without this, smsCode could return a code that an earlier test left behind instead of
        // waiting for this test's send.
        server.lastSmsCode = null;
    }

    @After
    public void reset() throws IOException {
        server.reset();
        // Undoes the TestScheduler handler that the countdown test installs; without it, later
        // tests would run computation work on a frozen virtual clock.
        RxJavaPlugins.reset();
        // The flag is static and outlives a test, so it is set back to false before the next
        // launch.
        LoadingActivity.exitPending = false;
    }

    @Test
    public void codeLoginOfAFreshInstallEndsOnTheMainScreenWithTheUserShown() {
        // Switch 175 is set to "0" and adConfigs to an empty list before launching, so the launch
        // takes the same path the taps below expect.
        serverSwitch(175, "0");
        server.setState("adConfigs", "[]");
        phone.launch();
        // Tapping the view named positive on the launch screen is what leads to LoginActivity
        // here.
        phone.tap("positive");
        assertEquals(LoginActivity.class, phone.current().getClass());

        phone.type("et_phone", PHONE);
        phone.tap("tv_get_code");
        // The code button shows its 60-second countdown text once the send request has gone out.
        assertTrue(phone.visibleTexts().contains("60秒后重新获取"));
        phone.type("et_code", smsCode());
        phone.tap("cb_privacy");
        phone.tap("btn_login");

        assertEquals(MainFragmentActivity.class, phone.current().getClass());
        assertFalse(LoginUtil.isLogout(app));
        assertEquals(PHONE, DBUtil.getMobile(app));
        // The first screen the driver started is finishing, so a completed login does not leave it
        // on the back stack.
        assertTrue(phone.controllers.get(0).get().isFinishing());
        // the user's info goes with the token, so the me tab shows the user and stays logged in
        phone.tap("我的");
        assertTrue(phone.visibleTexts().contains("测试用户"));
        // Checked again after the me tab opens, so fetching the user there must not log the user
        // out.
        assertFalse(LoginUtil.isLogout(app));
    }

    @Test
    public void codeLoginRejectsAShortPhoneAndAWrongCodeAndCountsDown() {
        TestScheduler clock = new TestScheduler();
        // Every computation-scheduler task, including the countdown, runs on this virtual clock,
        // so 60 seconds pass through advanceTimeBy rather than in real time.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        phone.route("/login/login");
        phone.type("et_phone", "1380000");
        phone.tap("tv_get_code");
        assertEquals("请输入正确的手机号", AppDriver.lastToastText());
        // The seven-digit number is refused before any request: a toast shows and the sms/send
        // count stays 0.
        assertEquals(0, server.callCount("accountCenter/sms/send"));

        phone.type("et_phone", PHONE);
        phone.tap("tv_get_code");
        // triggerActions runs only the tasks due at virtual time zero, which starts the countdown
        // at 60 with the button disabled.
        clock.triggerActions();
        phone.settle(Duration.ofMillis(200));
        TextView codeButton = phone.current().findViewById(R.id.tv_get_code);
        assertEquals("60秒后重新获取", codeButton.getText().toString());
        assertFalse(codeButton.isEnabled());
        // Advancing exactly 60 seconds ends the countdown, giving the button its retry text and
        // enabling it again.
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        phone.settle(Duration.ofMillis(200));
        assertEquals("重新获取", codeButton.getText().toString());
        assertTrue(codeButton.isEnabled());

        // Chooses a code that differs from the one sent: "000000", or "111111" when the sent code
        // is "000000", so the wrong-code path is hit in both cases.
        phone.type("et_code", smsCode().equals("000000") ? "111111" : "000000");
        phone.tap("cb_privacy");
        phone.tap("btn_login");
        assertEquals("验证码错误", AppDriver.lastToastText());
        assertTrue(LoginUtil.isLogout(app));
    }

    @Test
    public void theCodePageSendsTheCodeAndLogsInWithIt() {
        // The phone number arrives as a route query parameter, and the page is expected to show
        // it.
        phone.route("/login/login_code?phone=" + PHONE);
        Activity page = phone.current();
        assertEquals(LoginCodeActivity.class, page.getClass());
        assertTrue(phone.visibleTexts().contains(PHONE));

        // No send tap happens on this page, so smsCode can only return once the page has sent the
        // code by itself; typing the code then logs in without a login tap.
        phone.type("verificationCodeInput", smsCode());
        assertEquals(1, server.callCount("accountCenter/sms/send"));

        assertFalse(LoginUtil.isLogout(app));
        assertTrue(page.isFinishing());
    }

    @Test
    public void passwordLoginSendsTheMd5AndForgotOpensTheForgotScreen() {
        phone.route("/login/login");
        // tv_switch_login swaps the code form for the password form; the phone is typed after the
        // swap.
        phone.tap("tv_switch_login");
        phone.type("et_phone", PHONE);
        phone.tap("cb_privacy");
        phone.tap("btn_login");
        // With the password field empty, the login is refused locally with a toast.
        assertEquals("请输入密码", AppDriver.lastToastText());

        phone.type("et_pass", "123456");
        phone.tap("btn_login");

        // The server receives ObjectUtils.stringToMD5 of the typed password, not the plain text;
        // only the first recorded call to the password endpoint is read.
        assertEquals(ObjectUtils.stringToMD5("123456"), server.callsTo("/accountCenter/login/password").get(0).params.get("password"));
        assertFalse(LoginUtil.isLogout(app));

        // Routed again because the successful login has left LoginActivity.
        phone.route("/login/login");
        phone.tap("tv_switch_login");
        phone.tap("tv_forget_psd");
        assertEquals(ForgotPwdActivity.class, phone.current().getClass());
    }

    @Test
    public void forgotPasswordSetsThePasswordTheNextLoginTakes() {
        // Two reset flows run in a row: forgot_pwd sets "abcdef", then forgot_pwd_v2 sets "qwerty"
        // over it, so only the second password is checked by logging in.
        phone.route("/login/forgot_pwd");
        phone.type("etLoginPhone", PHONE);
        phone.tap("tvLoginGetCodeButton");
        phone.type("etLoginCode", smsCode());
        phone.type("etLoginPwd", "abcdef");
        phone.type("etLoginPwdAgain", "abcdef");
        phone.tap("tvLoginButton");
        assertEquals("密码设置成功", AppDriver.lastToastText());

        // smsCode cleared the first code, so the second smsCode call waits for this flow's own
        // send.
        phone.route("/login/forgot_pwd_v2");
        phone.type("et_phone", PHONE);
        phone.tap("tv_get_code");
        phone.type("et_code", smsCode());
        phone.tap("btn_next");
        phone.type("et_pass", "qwerty");
        phone.type("et_pass_again", "qwerty");
        phone.tap("btn_login");

        assertTrue(logInWith(PHONE, "qwerty"));
    }

    @Test
    public void aRecreatedForgotScreenShowsItsStepOnce() {
        // recreate() destroys the activity and rebuilds it from its saved state.
        ForgotPwdActivityV2 screen = Robolectric.buildActivity(ForgotPwdActivityV2.class).setup().recreate().get();

        // Counts ForgotPwdFragment instances after the rebuild; a restored fragment plus a newly
        // added one would count 2.
        assertEquals(1, screen.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ForgotPwdFragment).count());
    }

    @Test
    public void changingThePasswordWithTheOldOneMakesTheOldOneFail() {
        // Confirms the server accepts "123456" before the change, so the final checks show that it
        // moved.
        assertTrue(logInWith(PHONE, "123456"));
        phone.route("/login/change_pwd");
        Activity page = phone.current();
        assertEquals(ChangePwdActivity.class, page.getClass());
        phone.type("qietOldPwd", "111111");
        phone.type("qietNewPwd", "654321");
        phone.type("qietCheckPwd", "654320");
        phone.tap("tvLoginButton");
        // The mismatched confirmation is reported first, before the old password is judged.
        assertEquals("两次输入的密码不一致", AppDriver.lastToastText());
        phone.type("qietCheckPwd", "654321");
        phone.tap("tvLoginButton");
        // With the confirmation fixed, the wrong old password "111111" is refused next.
        assertEquals("原密码错误", AppDriver.lastToastText());

        phone.type("qietOldPwd", "123456");
        phone.tap("tvLoginButton");

        // A successful change finishes the page; afterwards the old password fails with its own
        // toast and the new one logs in.
        assertTrue(page.isFinishing());
        assertFalse(logInWith(PHONE, "123456"));
        assertEquals("手机号或密码错误", AppDriver.lastToastText());
        assertTrue(logInWith(PHONE, "654321"));
    }

    @Test
    public void changingThePasswordWithACodeSetsTheNewOne() {
        assertTrue(logInWith(PHONE, "123456"));
        phone.route("/login/change_pwd");
        // Tapped by visible text to reach the SMS variant of the change-password page, which shows
        // the logged-in phone.
        phone.tap("短信验证修改");
        // The visible texts are passed as the failure message, so a failed check prints what was
        // on screen.
        assertTrue(phone.visibleTexts().toString(), phone.visibleTexts().contains(PHONE));
        phone.tap("tvSmsBtn");
        phone.type("etSms", smsCode());
        phone.type("qtetPwd", "777777");
        phone.tap("tvLoginButton");

        assertEquals("密码修改成功", AppDriver.lastToastText());
        assertTrue(logInWith(PHONE, "777777"));
    }

    @Test
    public void changingThePhoneMovesTheUserToTheNewOne() {
        assertTrue(logInWith(PHONE, "123456"));
        phone.route("/login/change_phone");
        assertEquals(ChangePhoneActivity.class, phone.current().getClass());
        assertTrue(phone.visibleTexts().contains(PHONE));
        TextView codeButton = phone.current().findViewById(R.id.tvSmsBtn);
        // Ten digits leave the code button disabled; the eleven digits typed next enable it.
        phone.type("qietNewPhone", "1390000000");
        assertFalse(codeButton.isEnabled());
        phone.type("qietNewPhone", "13900000000");
        assertTrue(codeButton.isEnabled());

        phone.tap("tvSmsBtn");
        phone.type("etSms", smsCode());
        phone.tap("btnSubmit");

        assertEquals("手机号修改成功", AppDriver.lastToastText());
        // The stored mobile follows the change, and the password "123456" now logs in under the
        // new number.
        assertEquals("13900000000", DBUtil.getMobile(app));
        assertTrue(logInWith("13900000000", "123456"));
    }

    @Test
    public void theUserInfoServiceUpdatesAndClearsTheUser() {
        // The provider is obtained by its route path, not constructed directly.
        IUserInfoUpdateProvider provider = (IUserInfoUpdateProvider) RouteRequest.newInstance("/login/updateUserInfo").navigation();
        UserMode mode = new UserMode();
        mode.token = "t-1";
        mode.userId = "42";
        mode.name = "新名字";
        provider.updateUserInfo(app, mode);
        assertFalse(LoginUtil.isLogout(app));
        // The string userId "42" is read back from the database as the int 42.
        assertEquals(42, DBUtil.getUserId(app));
        assertEquals("新名字", DBUtil.getName(app));

        // Clearing through the provider leaves the app logged out.
        provider.clearAllUserByOver(app);
        assertTrue(LoginUtil.isLogout(app));
    }

    /**
     * The code that the server sent since the last one was read, once it has sent it.
     */
    private String smsCode() {
        // Polls through the driver for up to 15 seconds, so the app's own work keeps running while
        // the test waits.
        phone.await(Duration.ofSeconds(15), () -> server.lastSmsCode != null);
        String code = server.lastSmsCode;
        // Clearing the field makes the next call in the same test wait for another send.
        server.lastSmsCode = null;
        return code;
    }

    /**
     * Logs in through the password form; whether the login took.
     */
    private boolean logInWith(String mobile, String password) {
        phone.route("/login/login");
        phone.tap("tv_switch_login");
        phone.type("et_phone", mobile);
        phone.type("et_pass", password);
        phone.tap("cb_privacy");
        phone.tap("btn_login");
        // A null current activity also counts as logged in, as does any screen other than
        // LoginActivity.
        boolean loggedIn = phone.current() == null || !(phone.current() instanceof LoginActivity);
        if (!loggedIn) {
            // After a refused login the form is finished and settled, so the next route does not
            // stack a second form on it.
            phone.current().finish();
            phone.settle(Duration.ofMillis(200));
        }
        return loggedIn;
    }

    /**
     * The server changes a switch and the app fetches the list again, after its first fetch has landed.
     */
    private void serverSwitch(int type, String value) {
        // Waits up to 50 × 100 ms, 5 seconds of driven time, for the app's first fetch to store
        // "1" for this type, so that fetch cannot land after the refetch and overwrite it.
        for (int i = 0; i < 50 && !"1".equals(SwitchStore.getSwitchValue(app, type, "")); i++) {
            phone.settle(Duration.ofMillis(100));
        }
        server.setSwitch(type, value);
        ((CustomerApplication) app).requestSwitches();
        // Neither loop fails on timeout; if the value never arrives, the test goes on with
        // whatever is stored.
        for (int i = 0; i < 50 && !value.equals(SwitchStore.getSwitchValue(app, type, "")); i++) {
            phone.settle(Duration.ofMillis(100));
        }
    }
}
