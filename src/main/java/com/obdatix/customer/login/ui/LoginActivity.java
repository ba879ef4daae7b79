package com.obdatix.customer.login.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.base.common.event.FinishLoginEvent;
import app.device.ImmersiveUtil;
import app.lib.bus.RxBus;

import com.obdatix.customer.login.R;
import com.obdatix.lib.base.BaseActivity;

import io.reactivex.disposables.Disposable;
import toast.ToastUtils;

/**
 * The login form: the SMS-code form first, the password form one tap away, and the privacy consent that
 * both need. Its extras become the code form's arguments ("showAliAuthLogin" shows the Alipay button, so
 * the Alipay-auth route opens this page too). It closes on a FinishLoginEvent.
 */
@Route(path = "/login/ali_auth_login", name = "支付宝授权登录")
public class LoginActivity extends BaseActivity {
    public LoginByCodeFragment codeFragment;
    public LoginByPassFragment passFragment;
    public LoginFragment<?> shownFragment;
    public TextView titleText;
    public TextView switchText;
    public CheckBox privacyCheck;
    public Disposable finishDisposable;

    @Override
    public int getLayoutId() {
        return R.layout.login_activity;
    }

    @Override
    public void initView() {
        ImmersiveUtil.setImmersedMode(this, true);
        titleText = findViewById(R.id.tv_login_title);
        switchText = findViewById(R.id.tv_switch_login);
        privacyCheck = findViewById(R.id.cb_privacy);
        codeFragment = (LoginByCodeFragment) getSupportFragmentManager().findFragmentByTag("code");
        passFragment = (LoginByPassFragment) getSupportFragmentManager().findFragmentByTag("pass");
        if (codeFragment == null || passFragment == null) {
            codeFragment = new LoginByCodeFragment();
            codeFragment.setArguments(getIntent().getExtras());
            passFragment = new LoginByPassFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_login_container, codeFragment, "code")
                    .add(R.id.fl_login_container, passFragment, "pass")
                    .hide(passFragment)
                    .commitNow();
        } else {
            // A recreated activity keeps its restored forms and opens on the code form again.
            getSupportFragmentManager().beginTransaction().show(codeFragment).hide(passFragment).commitNow();
        }
        shownFragment = codeFragment;
        switchText.setOnClickListener(v -> switchForm());
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());
        finishDisposable = RxBus.getInstance().toObservable(this, FinishLoginEvent.class)
                .subscribe(event -> finish());
    }

    /**
     * Swaps the code and password forms, carrying the typed phone over.
     */
    public void switchForm() {
        LoginFragment<?> next = shownFragment == codeFragment ? passFragment : codeFragment;
        String phone = shownFragment.getPhoneNum();
        getSupportFragmentManager().beginTransaction().hide(shownFragment).show(next).commitNow();
        shownFragment = next;
        next.setPhoneNum(phone);
        boolean byCode = next == codeFragment;
        titleText.setText(byCode ? R.string.login_by_code_title : R.string.login_by_pass_title);
        switchText.setText(byCode ? R.string.login_switch_to_pass : R.string.login_switch_to_code);
    }

    public void hideSoft(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Whether the user agreed to the agreements; if not, says so, and the login does not go on.
     */
    public boolean getIsCheckPrivacy() {
        if (!privacyCheck.isChecked()) {
            ToastUtils.showShortStr(getString(R.string.login_privacy_unchecked));
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (finishDisposable != null) {
            finishDisposable.dispose();
        }
    }
}
