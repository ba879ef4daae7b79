package com.obdatix.customer.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import app.base.common.event.FinishLoginEvent;
import app.lib.bus.RxBus;
import app.switches.SwitchStore;

import com.core.user.login.navigation.LoginNavigator;
import com.obdatix.common.control.SwitchInfoBean;
import com.obdatix.customer.login.ui.DispatchLoginActivity;
import com.obdatix.customer.login.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LoginDispatchTest {

    /**
     * Builds a single-item switch list and saves it to SwitchStore on the test application.
     */
    private static void setSwitch(int type, String value) {
        SwitchInfoBean bean = new SwitchInfoBean();
        bean.switchType = type;
        bean.switchValue = value;
        SwitchStore.saveSwitchInfoList(RuntimeEnvironment.getApplication(), Collections.singletonList(bean));
    }

    private static LoginActivity open(Intent intent) {
        // Fails early if the dispatcher started anything other than LoginActivity.
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    @Test
    public void toLoginOpensTheCodeFormAndALoginClosesBothScreens() {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoginNavigator.toLogin(from, null);
        // toLogin only starts the dispatcher; the next started intent on the source activity's
        // shadow is the one it sent.
        Intent dispatchIntent = shadowOf(from).getNextStartedActivity();
        assertEquals(DispatchLoginActivity.class.getName(), dispatchIntent.getComponent().getClassName());

        DispatchLoginActivity dispatch = Robolectric.buildActivity(DispatchLoginActivity.class, dispatchIntent).setup().get();
        LoginActivity login = open(shadowOf(dispatch).getNextStartedActivity());
        // By default the code form shows: the code field is visible, while the password field and
        // cl_ali_login are hidden.
        assertTrue(login.findViewById(R.id.et_code).isShown());
        assertFalse(login.findViewById(R.id.et_pass).isShown());
        assertFalse(login.findViewById(R.id.cl_ali_login).isShown());

        // the password form is one tap away and keeps the typed phone
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000000");
        login.findViewById(R.id.tv_switch_login).performClick();
        assertTrue(login.passFragment.getCodeEditText().isShown());
        // The phone typed on the code form is read back through passFragment after the switch.
        assertEquals("13800000000", login.passFragment.getPhoneNum());

        assertFalse(dispatch.isFinishing());
        RxBus.getInstance().post(new FinishLoginEvent());
        // Idling the main looper lets any work queued by the post run before both screens are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dispatch.isFinishing());
        assertTrue(login.isFinishing());
    }

    @Test
    public void aliAuthSwitchWithoutAlipayStillOpensTheLoginForm() {
        // Switch 158 is on but nothing resolves the alipays URI, so the dispatcher opens the form
        // and itself stays open.
        setSwitch(158, "1");
        DispatchLoginActivity dispatch = Robolectric.buildActivity(DispatchLoginActivity.class).setup().get();
        open(shadowOf(dispatch).getNextStartedActivity());
        assertFalse(dispatch.isFinishing());
    }

    @Test
    public void aliAuthSwitchWithAlipayOpensTheFormWithTheAlipayButton() {
        setSwitch(158, "1");
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "pay.wallet";
        alipay.activityInfo.name = "pay.wallet.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), alipay);

        DispatchLoginActivity dispatch = Robolectric.buildActivity(DispatchLoginActivity.class).setup().get();
        // In this case the dispatcher finishes during setup, and the login intent is read from the
        // application's shadow rather than the dispatcher's.
        assertTrue(dispatch.isFinishing());
        LoginActivity login = open(shadowOf(app).getNextStartedActivity());
        assertTrue(login.findViewById(R.id.cl_ali_login).isShown());
    }
}
