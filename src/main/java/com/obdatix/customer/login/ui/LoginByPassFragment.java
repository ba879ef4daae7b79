/*
 * Phone and password login screen for LoginActivity that picks its layout from
 * AppConstants.UI_STYLE and hands input to a LoginByPassPresenter created in initViews. The login
 * tap hides the keyboard, checks privacy consent, passes the password text through
 * ObjectUtils.stringToMD5 and sends only that result to the presenter. The forgot-password tap
 * opens one of three activities chosen by the same style flag. Text watchers on both fields
 * restyle the text and enable the login button only when checkFormValid holds.
 */
package com.obdatix.customer.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.constants.AppConstants;
import app.device.EventTracker;
import app.device.ObjectUtils;
import app.core.login.mvp.contract.LoginByPassContract;
import app.core.login.mvp.presenter.LoginByPassPresenter;
import app.lib.track.view.auto.click.ClickTracker;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.customer.login.R;

/**
 * Implements the LoginFragment accessors over the phone and password fields.
 */
public class LoginByPassFragment extends LoginFragment<LoginByPassContract.Presenter> implements LoginByPassContract.View {
    public EditText phoneEdit;
    public EditText passEdit;
    public TextView forgetPwdText;
    public TextView loginButton;
    /**
     * Shared by the forgot-password and login click events.
     */
    public TrackPositionIdEntity trackEntity = new TrackPositionIdEntity(1701L, 1002L);

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView;
        // "2" selects uistyle4, "3" selects uistyle5, and any other value selects the default
        // layout; all must define the ids that initViews reads.
        if (AppConstants.UI_STYLE.equals("2")) {
            rootView = inflater.inflate(R.layout.login_by_pass_fragment_uistyle4, container, false);
        } else if (AppConstants.UI_STYLE.equals("3")) {
            rootView = inflater.inflate(R.layout.login_by_pass_fragment_uistyle5, container, false);
        } else {
            rootView = inflater.inflate(R.layout.login_by_pass_fragment, container, false);
        }
        initViews(rootView);
        return rootView;
    }

    private void initViews(View view) {
        // The presenter must exist before the listeners below can fire.
        mPresenter = new LoginByPassPresenter(this);
        phoneEdit = view.findViewById(R.id.et_phone);
        passEdit = view.findViewById(R.id.et_pass);
        forgetPwdText = view.findViewById(R.id.tv_forget_psd);
        loginButton = view.findViewById(R.id.btn_login);
        phoneEdit.requestFocus();
        forgetPwdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);

                if (getActivity() != null) {
                    // Recorded before the activity launch, with the remark forget_pwd_click.
                    EventTracker.statisticEventActionRemarkC(trackEntity, 2L, "forget_pwd_click", false);
                    Intent intent;
                    // The forgot-password screen follows the same style mapping as the layout: "2"
                    // gives V2, "3" gives V3, and the rest get the base activity.
                    if (AppConstants.UI_STYLE.equals("2")) {
                        intent = new Intent(getActivity(), ForgotPwdActivityV2.class);
                    } else if (AppConstants.UI_STYLE.equals("3")) {
                        intent = new Intent(getActivity(), ForgotPwdActivityV3.class);
                    } else {
                        intent = new Intent(getActivity(), ForgotPwdActivity.class);
                    }
                    getActivity().startActivity(intent);
                    // After the launch the password field loses focus.
                    passEdit.clearFocus();
                }
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);


                // Counted before the privacy check, so aborted logins are included.
                EventTracker.statisticEventActionC(trackEntity, 1L);
                if (getActivity() != null) {
                    ((LoginActivity) getActivity()).hideSoft(v);
                    // Without the privacy consent the presenter is not called.
                    if (!((LoginActivity) getActivity()).getIsCheckPrivacy()) {
                        return;
                    }
                    // Only the result of stringToMD5 on the typed text reaches the presenter.
                    String password = ObjectUtils.stringToMD5(passEdit.getText().toString());
                    mPresenter.login(phoneEdit.getText().toString(),
                            password);
                }
            }
        });

        watchTextChanged(phoneEdit);
        watchTextChanged(passEdit);

    }

    /**
     * phoneNum must be non-null because of trim(). Numbers of 11 or more characters move focus and
     * the keyboard to the password field; shorter or blank ones keep the phone field focused.
     */
    @Override
    public void setPhoneNum(String phoneNum) {
        if (phoneEdit != null) {
            if (!ObjectUtils.isEmpty(phoneNum.trim())) {
                phoneEdit.setText(phoneNum);
                Editable etext = phoneEdit.getText();
                phoneEdit.setSelection(etext.length());
                if (phoneEdit.getText().length() < 11) {
                    phoneEdit.requestFocus();
                    showSoftInput(phoneEdit);
                } else {
                    if (passEdit != null) {
                        passEdit.requestFocus();
                        showSoftInput(passEdit);
                    }
                }
            } else {
                phoneEdit.requestFocus();
                showSoftInput(phoneEdit);
            }
        }
    }

    @Override
    public String getPhoneNum() {
        if (phoneEdit != null) {
            return phoneEdit.getText().toString();
        }
        return "";
    }

    @Override
    public EditText getPhoneEditText() {
        return phoneEdit;
    }

    /**
     * Returns the password field, so callers of the LoginFragment accessor get this screen's
     * second input.
     */
    @Override
    public EditText getCodeEditText() {
        return passEdit;
    }

    /**
     * Needs an 11-character phone and any non-empty password; for example, 11 characters and "a"
     * gives true, and 10 characters with any password gives false.
     */
    private boolean checkFormValid() {
        return !TextUtils.isEmpty(phoneEdit.getText().toString()) &&
                !TextUtils.isEmpty(passEdit.getText().toString()) && phoneEdit.getText().toString().length() == 11;
    }

    /**
     * Styles each field like the code screen does and recomputes the button on every edit,
     * including programmatic setText.
     */
    private void watchTextChanged(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field is shown at 14sp without bold; text is shown bold, at 14sp for
                // styles "2" and "3" and at 22sp otherwise.
                if (s.length() == 0) {
                    editText.setTextSize(14);
                    editText.getPaint().setFakeBoldText(false);
                } else {
                    if (AppConstants.UI_STYLE.equals("2") || AppConstants.UI_STYLE.equals("3")) {
                        editText.setTextSize(14);
                    } else {
                        editText.setTextSize(22);
                    }
                    editText.getPaint().setFakeBoldText(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                loginButton.setEnabled(checkFormValid());
            }
        });
    }


    private void showSoftInput(final View view) {
        if (getActivity() != null) {
            // The keyboard is requested only when the fragment is attached and the manager is
            // available.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    /**
     * No page event is recorded here, unlike the code-login screen.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are dropped here; this fragment holds no subscriptions to release.
        phoneEdit = null;
        passEdit = null;
        forgetPwdText = null;
        loginButton = null;
    }

}
