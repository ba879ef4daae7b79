/*
 * Activity for moving the account to a new phone number. It shows the old number, lets the user
 * request an SMS code for the new one, and submits the new number with that code. initView builds
 * the presenter first, binds views and listeners, then calls task(). The presenter answers through
 * showOldPhone, setSmsBtnEnable and refreshSmsBtnText. The SMS button's enabled state is set both
 * by the local length check and by the presenter, and whichever ran last wins.
 */
package com.obdatix.customer.login.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import app.device.ClipboardUtil;
import app.base.module.login.contract.ChangePhoneContract;
import app.base.module.login.presenter.ChangePhonePresenter;
import com.alibaba.android.arouter.facade.annotation.Route;

import com.obdatix.customer.login.R;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.mobile.qtsui.item.QtsItemEditText;

@Route(path = "/login/change_phone", name = "更改手机号")
public class ChangePhoneActivity extends AbsBackActivity<ChangePhoneContract.Presenter> implements ChangePhoneContract.View {

    /**
     * 旧手机号码
     */
    public QtsItemEditText oldPhoneEdit;
    /**
     * 新手机号码
     */
    public QtsItemEditText newPhoneEdit;
    /**
     * 新手机的短信验证码
     */
    public AppCompatEditText smsCodeEdit;
    /**
     * 获取验证码的按钮
     */
    public AppCompatTextView smsButton;

    @Override
    public int getLayoutId() {
        return R.layout.login_change_phone_activity;
    }

    @Override
    public void initView() {
        setTitle(R.string.login_change_phone_title);
        // The result is not kept; the listeners and task() below use the inherited presenter field
        // instead.
        new ChangePhonePresenter(this);

        oldPhoneEdit = (QtsItemEditText) findViewById(R.id.qietOldPhone);
        newPhoneEdit = (QtsItemEditText) findViewById(R.id.qietNewPhone);
        smsCodeEdit = (AppCompatEditText) findViewById(R.id.etSms);
        smsButton = (AppCompatTextView) findViewById(R.id.tvSmsBtn);
        Button confirmButton = (Button) findViewById(R.id.btnSubmit);

        smsButton.setOnClickListener(v -> {
            // Focus moves to the code field first so the user can type the code as soon as it
            // arrives; the code is requested for the new number, not the old one.
            smsCodeEdit.requestFocus();
            presenter.getSmsCode(newPhoneEdit.getContentText());
        });

        newPhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String phone = editable.toString();
                // Only exactly 11 characters enables the button, so 10 or 12 digits both leave it
                // disabled. A presenter call to setSmsBtnEnable can override this until the next
                // edit.
                if (phone.length() == 11) {
                    smsButton.setEnabled(true);
                } else {
                    smsButton.setEnabled(false);
                }
            }
        });

        confirmButton.setOnClickListener(v -> presenter.submit(newPhoneEdit.getContentText(), smsCodeEdit.getText().toString()));

        presenter.task();
    }


    @Override
    public void finish() {
        ClipboardUtil.hideSoftInput(this);
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void showOldPhone(String phone) {
        oldPhoneEdit.setContentText(phone);
    }

    @Override
    public void setSmsBtnEnable(boolean enable) {
        smsButton.setEnabled(enable);
    }

    @Override
    public void refreshSmsBtnText(String text) {
        smsButton.setText(text);
    }
}
