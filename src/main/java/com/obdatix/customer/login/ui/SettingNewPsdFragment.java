/*
 * Keeps the phone and SMS code that are set from outside, shows two password fields, and submits
 * all four values through a ForgotPwdPresenter created when the view is inflated. The presenter
 * reaches back through setPresenter and the contract methods. Of those methods only finish does
 * anything here, since this step has no SMS button, call status or phone field.
 */
package com.obdatix.customer.login.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.base.module.login.contract.ForgotPwdContract;
import app.base.module.login.presenter.ForgotPwdPresenter;

import com.obdatix.customer.login.R;
import com.obdatix.customer.login.entity.ForgotPwdParams;

/**
 * Step two of ForgotPwdActivityV2: the new password, typed twice, set with the phone and code of step one.
 * Success closes the page with RESULT_OK.
 */
public class SettingNewPsdFragment extends Fragment implements ForgotPwdContract.View {
    public ForgotPwdContract.Presenter presenter;
    public String phone;
    public String smsCode;
    public EditText pwdEdit;
    public EditText pwdAgainEdit;

    /**
     * setPhone and setSmsCode must be called before the button is tapped; otherwise null goes into
     * the params.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_forgot_pwd_step_new, container, false);
        pwdEdit = view.findViewById(R.id.et_pass);
        pwdAgainEdit = view.findViewById(R.id.et_pass_again);
        // The new object is discarded; the field is filled through setPresenter, which the click
        // listener below reads.
        new ForgotPwdPresenter(this, 0);
        // Both passwords are read at tap time, and this fragment does not compare them itself.
        view.findViewById(R.id.btn_login).setOnClickListener(v -> presenter.submit(new ForgotPwdParams.Builder()
                .withPhone(phone)
                .withCode(smsCode)
                .withPwd(pwdEdit.getText().toString())
                .withPwd2(pwdAgainEdit.getText().toString())
                .build()));
        return view;
    }

    @Override
    public void setPresenter(ForgotPwdContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Context getApplicationContext() {
        return requireContext().getApplicationContext();
    }

    /**
     * No-op, as are the next three methods: this step has no SMS button, call status or phone
     * field to update.
     */
    @Override
    public void setSmsBtnEnable(boolean enable) {
    }

    @Override
    public void refreshSmsBtnText(String text) {
    }

    @Override
    public void setCallStatus(boolean showCallStatus) {
    }

    @Override
    public void showOldPhone(String phone) {
    }

    @Override
    public void finish() {
        Activity activity = getActivity();
        if (activity != null) {
            // RESULT_OK is set before finishing so the caller receives it; nothing happens when
            // the fragment is detached.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
