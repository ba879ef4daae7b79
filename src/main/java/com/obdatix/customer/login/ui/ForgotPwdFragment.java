/*
 * Inflates the phone step and creates a ForgotPwdPresenter with this fragment as its view. The
 * presenter field is filled only through setPresenter, so the constructor has to call it back
 * before the next lines use it. The get-code button asks the presenter for an SMS. The presenter
 * in turn drives this view through the contract methods below: the button's enabled state and
 * text, the call-status line and a prefilled, locked phone. next checks the phone and code and
 * hands both to the host only when the host is ForgotPwdActivityV2; with any other host nothing
 * happens.
 */
package com.obdatix.customer.login.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.base.module.login.contract.ForgotPwdContract;
import app.base.module.login.presenter.ForgotPwdPresenter;
import app.core.login.mvp.presenter.LoginRequests;

import com.obdatix.customer.login.R;

import toast.ToastUtils;

/**
 * Step one of ForgotPwdActivityV2: the phone and its SMS code, handed to the host's second step.
 */
public class ForgotPwdFragment extends Fragment implements ForgotPwdContract.View {
    public ForgotPwdContract.Presenter presenter;
    public EditText phoneEdit;
    public EditText codeEdit;
    public TextView getCodeButton;
    public TextView callStatusText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_forgot_pwd_step_phone, container, false);
        phoneEdit = view.findViewById(R.id.et_phone);
        codeEdit = view.findViewById(R.id.et_code);
        getCodeButton = view.findViewById(R.id.tv_get_code);
        callStatusText = view.findViewById(R.id.tv_call_status);
        // The new object is discarded; the field is set through setPresenter, and presenter.task()
        // below throws NullPointerException if that never happened.
        new ForgotPwdPresenter(this, 0);
        // The phone is read when the button is tapped, not when the listener is created.
        getCodeButton.setOnClickListener(v -> presenter.getSms(phoneEdit.getText().toString()));
        view.findViewById(R.id.btn_next).setOnClickListener(v -> next());
        presenter.task();
        return view;
    }

    public void next() {
        String phone = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        // If the phone fails LoginRequests.checkPhone, this method stops without showing any
        // message of its own.
        if (!LoginRequests.checkPhone(phone)) {
            return;
        }
        // Only emptiness is checked here.
        if (code.isEmpty()) {
            ToastUtils.showShortStr("请输入验证码");
            return;
        }
        // getActivity is null when the fragment is detached, and instanceof is false for null, so
        // a detached fragment does nothing.
        if (getActivity() instanceof ForgotPwdActivityV2) {
            ((ForgotPwdActivityV2) getActivity()).switchNextStep(phone, code);
        }
    }

    @Override
    public void setPresenter(ForgotPwdContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Context getApplicationContext() {
        return requireContext().getApplicationContext();
    }

    @Override
    public void setSmsBtnEnable(boolean enable) {
        getCodeButton.setEnabled(enable);
    }

    @Override
    public void refreshSmsBtnText(String text) {
        getCodeButton.setText(text);
    }

    @Override
    public void setCallStatus(boolean showCallStatus) {
        callStatusText.setVisibility(showCallStatus ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills in the phone and locks the field, so getSms is always called with that number.
     */
    @Override
    public void showOldPhone(String phone) {
        phoneEdit.setText(phone);
        phoneEdit.setEnabled(false);
    }

    /**
     * Closes the whole host activity, not just this fragment; the null check covers calls that
     * arrive after the fragment was detached.
     */
    @Override
    public void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is null if onCreateView never ran.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
