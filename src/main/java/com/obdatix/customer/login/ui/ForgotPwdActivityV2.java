/*
 * Two-step password reset container. ForgotPwdFragment is placed in fl_container first, and
 * switchNextStep swaps it for SettingNewPsdFragment, which carries the verified phone and code.
 * The activity also passes a successful result back to its caller and uses a custom exit animation
 * when finishing.
 */
package com.obdatix.customer.login.ui;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.device.ImmersiveUtil;
import com.alibaba.android.arouter.facade.annotation.Route;

import com.obdatix.customer.login.R;
import com.obdatix.lib.base.BaseActivity;

/**
 * 手机号更换密码功能入口。
 * 本类内第一步只处理手机短信验证码验证功能，第二步则交由{@link SettingNewPsdFragment}处理。
 */
@Route(path = "/login/forgot_pwd_v2", name = "修改/找回密码")
public class ForgotPwdActivityV2 extends BaseActivity {

    public ForgotPwdFragment forgotPwdFragment;
    public SettingNewPsdFragment settingNewPsdFragment;

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the slide-out animation replaces the default exit
        // transition.
        overridePendingTransition(0, R.anim.bottom_translate_dialog_out);
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_forgot_psd_container;
    }

    @Override
    public void initView() {
        ImmersiveUtil.setImmersedMode(this, true);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After the activity is recreated, the FragmentManager already holds a fragment in
        // fl_container. It is adopted into the matching field and the method returns, so no second
        // ForgotPwdFragment is stacked on top.
        Fragment restored = fragmentManager.findFragmentById(R.id.fl_container);
        if (restored instanceof ForgotPwdFragment) {
            forgotPwdFragment = (ForgotPwdFragment) restored;
        } else if (restored instanceof SettingNewPsdFragment) {
            settingNewPsdFragment = (SettingNewPsdFragment) restored;
        }
        if (restored != null) {
            return;
        }
        forgotPwdFragment = new ForgotPwdFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fl_container, forgotPwdFragment);
        // commitNow attaches the fragment synchronously, so it is in place as soon as initView
        // returns.
        fragmentTransaction.commitNow();

    }

    /**
     * 处理回调。倘若回调结果为成功则自动返回到上一页。
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        Intent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * 第一步手机与短信验证通过后切换到第二步页面。
     * @param phoneNumber 手机号码
     * @param smsCode     短信验证码
     */
    public void switchNextStep(String phoneNumber, String smsCode) {
        settingNewPsdFragment = new SettingNewPsdFragment();
        // Phone and code are handed over through setters before the replace, so the new fragment
        // has them when it is attached; replace removes the first-step fragment from the
        // container.
        settingNewPsdFragment.setPhone(phoneNumber);
        settingNewPsdFragment.setSmsCode(smsCode);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_container, settingNewPsdFragment);
        fragmentTransaction.commitNow();

    }


}
