/*
 * Verification-code screen, reached through its route path, that shows a phone text and gathers
 * the code through a VerificationCodeInput. A LoginCodePresenter built from the intent extras
 * drives it: it calls showPhone, refreshSmsBtnText and setSmsBtnEnable, and receives the resend
 * tap and the completed code.
 */
package com.obdatix.customer.login.ui;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.core.login.mvp.contract.LoginCodeContract;
import app.core.login.mvp.presenter.LoginCodePresenter;

import com.obdatix.customer.login.R;
import com.obdatix.customer.login.component.VerificationCodeInput;
import com.obdatix.lib.base.mvp.AbsBackActivity;

@Route(path = "/login/login_code", name = "验证码页面")
public class LoginCodeActivity extends AbsBackActivity<LoginCodeContract.Presenter> implements LoginCodeContract.View {
    public TextView sendTipText;
    public TextView getCodeButton;

    @Override
    public int getLayoutId() {
        return R.layout.login_code_activity;
    }

    @Override
    public void initView() {
        setTitle("");
        setTitleBarFlag(false);
        // Built from the intent extras before any mPresenter call below.
        new LoginCodePresenter(this, getIntent().getExtras());
        sendTipText = findViewById(R.id.tvLoginCodeSend);
        getCodeButton = findViewById(R.id.tvLoginGetCodeButton);

        VerificationCodeInput input = (VerificationCodeInput) findViewById(R.id.verificationCodeInput);
        getCodeButton.setOnClickListener(v -> mPresenter.getSmsCode());

        // Forwards the full code once the input reports it is complete.
        input.setOnCompleteListener(s -> mPresenter.SmsCodeComplete(s));

        // Called last, after the views and listeners are ready.
        mPresenter.task();
    }

    @Override
    public void refreshPhoneStatusVisible(boolean visible) {

    }

    @Override
    public void showPhone(String phone) {
        sendTipText.setText(phone);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its own work after the activity is destroyed.
        mPresenter.onDestroy();
    }

    @Override
    public void refreshSmsBtnText(String text) {
        getCodeButton.setText(text);
    }

    @Override
    public void setSmsBtnEnable(boolean enable) {
        getCodeButton.setEnabled(enable);
        // The enabled state uses the accent color, and the disabled state uses the invalid color.
        getCodeButton.setTextColor(ContextCompat.getColor(this, enable ? R.color.colorAccent : R.color.qts_ui_text_invalid_color));
    }
}
