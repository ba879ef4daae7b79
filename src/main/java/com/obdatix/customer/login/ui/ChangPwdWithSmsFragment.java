/*
 * Fragment screen for changing the password with an SMS code. It shows the account phone, requests
 * a code for that phone, then submits the typed code together with the new password. The presenter
 * is built in onCreate. Once the views are bound in onViewCreated, it receives the button clicks
 * and is started with task(). It drives the screen back through showPhone, setSmsBtnEnable and
 * refreshSmsBtnText, and is torn down in onDestroy.
 */
package com.obdatix.customer.login.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import app.device.ClipboardUtil;
import app.base.module.login.contract.ChangePwdWithSmsContract;
import app.base.module.login.presenter.ChangePwdWithSmsPresenter;

import com.obdatix.customer.login.R;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.obdatix.mobile.qtsui.item.QtsItemEditText;

/**
 * 短信修改密码fragment
 */
public class ChangPwdWithSmsFragment extends AbsFragment<ChangePwdWithSmsContract.Presenter> implements ChangePwdWithSmsContract.View {

    /**
     * 手机号码edit
     */
    public QtsItemEditText phoneEdit;
    /**
     * 密码edit
     */
    public QtsItemEditText pwdEdit;
    /**
     * 验证码edit
     */
    public AppCompatEditText smsCodeEdit;
    /**
     * 验证码button
     */
    public AppCompatTextView smsButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The new presenter is not stored here; the calls below go through the inherited presenter
        // field, which must be in place before onViewCreated uses it.
        new ChangePwdWithSmsPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login_change_pwd_sms_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        phoneEdit = (QtsItemEditText) view.findViewById(R.id.qietPhone);
        pwdEdit = (QtsItemEditText) view.findViewById(R.id.qtetPwd);
        smsButton = (AppCompatTextView) view.findViewById(R.id.tvSmsBtn);
        smsCodeEdit = (AppCompatEditText) view.findViewById(R.id.etSms);
        TextView confirmButton = (AppCompatTextView) view.findViewById(R.id.tvLoginButton);

        // The phone is read from the field at click time, so the request uses whatever showPhone
        // or the user last put there.
        smsButton.setOnClickListener(v -> presenter.getSms(phoneEdit.getContentText()));

        confirmButton.setOnClickListener(v -> {
            ClipboardUtil.hideSoftInput(getActivity());
            // submit gets only the code and the new password; the phone field is not passed.
            presenter.submit(smsCodeEdit.getText().toString(), pwdEdit.getContentText());
        });

        // task() comes last, after every view field is assigned, so a callback such as showPhone
        // finds them non-null.
        presenter.task();
    }

    @Override
    public void showPhone(String phone) {
        phoneEdit.setContentText(phone);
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
