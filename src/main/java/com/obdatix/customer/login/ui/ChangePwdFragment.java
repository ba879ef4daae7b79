/*
 * Fragment for changing the password by typing the old one and the new one twice; the account
 * phone is only displayed. The presenter is built in onCreate. The fields and the submit click are
 * bound in onViewCreated, and task() then lets the presenter fill in the phone through showPhone.
 */
package com.obdatix.customer.login.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.device.ClipboardUtil;
import app.base.module.login.contract.ChangePwdContract;
import app.base.module.login.presenter.ChangePwdPresenter;

import com.obdatix.customer.login.R;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.obdatix.mobile.qtsui.item.QtsItemEditText;

public class ChangePwdFragment extends AbsFragment<ChangePwdContract.Presenter> implements ChangePwdContract.View {

    public QtsItemEditText phoneEdit;
    public QtsItemEditText oldPwdEdit;
    public QtsItemEditText newPwdEdit;
    public QtsItemEditText checkPwdEdit;
    public AppCompatTextView submitButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not stored here; onViewCreated uses the inherited presenter field, which must be in
        // place by then.
        new ChangePwdPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login_change_pwd_fragment, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        phoneEdit = (QtsItemEditText) view.findViewById(R.id.qietPhone);
        oldPwdEdit = (QtsItemEditText) view.findViewById(R.id.qietOldPwd);
        newPwdEdit = (QtsItemEditText) view.findViewById(R.id.qietNewPwd);
        checkPwdEdit = (QtsItemEditText) view.findViewById(R.id.qietCheckPwd);
        submitButton = (AppCompatTextView) view.findViewById(R.id.tvLoginButton);

        submitButton.setOnClickListener(v -> {
            ClipboardUtil.hideSoftInput(getActivity());
            // The three password fields are passed as typed, in the order old, new, confirmation;
            // no comparison or check happens in this class.
            presenter.submit(oldPwdEdit.getContentText(), newPwdEdit.getContentText(), checkPwdEdit.getContentText());
        });

        // Runs after every field is assigned, so a showPhone callback finds phoneEdit ready.
        presenter.task();
    }

    @Override
    public void showPhone(String phone) {
        phoneEdit.setContentText(phone);

    }


}
