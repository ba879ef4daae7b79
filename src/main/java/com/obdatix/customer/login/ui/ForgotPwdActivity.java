/*
 * Activity for the phone-and-SMS password screen, used both to modify and to recover a password
 * according to the TYPE extra. initView reads the type and creates the presenter. It then binds
 * views and wires focus and text listeners that restyle the fields and enable buttons. onClick
 * sends the presenter either a code request or a ForgotPwdParams holding the phone, the code and
 * both passwords. The presenter calls back through setSmsBtnEnable, refreshSmsBtnText,
 * setCallStatus and showOldPhone. Every enable change goes through updateButtonStyle, so the text
 * color matches the button's state.
 */
package com.obdatix.customer.login.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.device.ClipboardUtil;
import app.base.module.login.contract.ForgotPwdContract;
import app.base.module.login.presenter.ForgotPwdPresenter;
import app.lib.track.view.auto.click.ClickTracker;
import com.alibaba.android.arouter.facade.annotation.Route;

import com.obdatix.customer.login.R;
import com.obdatix.customer.login.entity.ForgotPwdParams;
import com.obdatix.lib.base.mvp.AbsBackActivity;

@Route(path = "/login/forgot_pwd", name = "修改/找回密码")
public class ForgotPwdActivity extends AbsBackActivity<ForgotPwdContract.Presenter> implements View.OnClickListener, ForgotPwdContract.View {
    /**
     * EXTRA_TYPE = 1修改密码，其他为忘记密码
     */
    public static final String EXTRA_TYPE = "TYPE";

    public EditText phoneEdit;
    public EditText codeEdit;
    public EditText pwdEdit, pwdAgainEdit;
    public Button getCodeButton;
    public Button submitButton;
    public TextView callStatusText;

    public View phoneBottomLine, codeBottomLine, pwdBottomLine, pwdAgainBottomLine;
    public ImageView phoneIcon, codeIcon, pwdIcon, pwdAgainIcon;

    @Override
    public int getLayoutId() {
        return R.layout.login_forgot_password;
    }

    @Override
    public void initView() {
        setToolbarOption(false);
        // Stays 0 when there are no extras, and getInt also gives 0 when TYPE is missing, so both
        // cases take the forgot-password title.
        int type = 0;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getInt(EXTRA_TYPE);
        }

        if (type == 1) {
            setTitle(R.string.login_modify_pwd);
        } else {
            setTitle(R.string.login_forgot_pwd);
        }

        // Built before any findViewById call, so a view call made from the presenter's constructor
        // would find the buttons still null; updateButtonStyle tolerates that.
        new ForgotPwdPresenter(this, type);

        phoneEdit = (EditText) findViewById(R.id.etLoginPhone);
        codeEdit = (EditText) findViewById(R.id.etLoginCode);
        pwdEdit = (EditText) findViewById(R.id.etLoginPwd);
        pwdAgainEdit = (EditText) findViewById(R.id.etLoginPwdAgain);
        getCodeButton = (Button) findViewById(R.id.tvLoginGetCodeButton);
        submitButton = (Button) findViewById(R.id.tvLoginButton);

        phoneBottomLine = (View) findViewById(R.id.vLoginPhoneBottomLine);
        codeBottomLine = (View) findViewById(R.id.vLoginCodeBottomLine);
        pwdBottomLine = (View) findViewById(R.id.vLoginPwdBottomLine);
        pwdAgainBottomLine = (View) findViewById(R.id.vLoginPwdBottomLineAgain);

        phoneIcon = (ImageView) findViewById(R.id.ivLoginPhoneIcon);
        codeIcon = (ImageView) findViewById(R.id.ivLoginCodeIcon);
        pwdIcon = (ImageView) findViewById(R.id.ivLoginPwdIcon);
        pwdAgainIcon = (ImageView) findViewById(R.id.ivLoginPwdIconAgain);

        callStatusText = (TextView) findViewById(R.id.tvLoginCodeShowCallStatus);


        getCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // With focus the bottom line takes the accent color, and without it the border color; the
        // icon is the same in both branches.
        phoneEdit.setOnFocusChangeListener((view, b) -> {
            if (b) {
                phoneIcon.setImageResource(R.drawable.login_phone_icon_invalid);
                phoneBottomLine.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            } else {
                // 此处为失去焦点时的处理内容
                phoneIcon.setImageResource(R.drawable.login_phone_icon_invalid);
                phoneBottomLine.setBackgroundColor(getResources().getColor(R.color.qts_ui_border));

            }
        });

        codeEdit.setOnFocusChangeListener((view, b) -> {
            if (b) {
                codeIcon.setImageResource(R.drawable.login_verification_code_invalid);
                codeBottomLine.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            } else {
                codeIcon.setImageResource(R.drawable.login_verification_code_invalid);
                codeBottomLine.setBackgroundColor(getResources().getColor(R.color.qts_ui_border));
            }
        });

        pwdEdit.setOnFocusChangeListener((view, b) -> {
            if (b) {
                pwdIcon.setImageResource(R.drawable.login_pwd_icon_invalid);
                pwdBottomLine.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            } else {
                pwdIcon.setImageResource(R.drawable.login_pwd_icon_invalid);
                pwdBottomLine.setBackgroundColor(getResources().getColor(R.color.qts_ui_border));
            }
        });

        pwdAgainEdit.setOnFocusChangeListener((view, b) -> {
            if (b) {
                pwdAgainIcon.setImageResource(R.drawable.login_pwd_icon_invalid);
                pwdAgainBottomLine.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            } else {
                pwdAgainIcon.setImageResource(R.drawable.login_pwd_icon_invalid);
                pwdAgainBottomLine.setBackgroundColor(getResources().getColor(R.color.qts_ui_border));
            }
        });

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String phone = editable.toString();
                // A non-empty phone enables submit, but the code button needs exactly 11
                // characters. Typing 10 digits leaves submit on and code off, the 11th turns code
                // on, and a 12th turns it off again.
                if (phone.length() > 0) {
                    updateButtonStyle(submitButton, true);
                    if (phone.length() == 11) {
                        updateButtonStyle(getCodeButton, true);
                    } else {
                        updateButtonStyle(getCodeButton, false);
                    }
                } else {
                    updateButtonStyle(submitButton, false);
                    updateButtonStyle(getCodeButton, false);
                }
            }
        });

        // The watcher only runs on edits, so the code button is disabled here for the initial
        // empty field.
        updateButtonStyle(getCodeButton, false);

        presenter.task();
    }

    @Override
    public void onClick(View view) {
        // The click is tracked for every view before the id is checked.
        ClickTracker.onClick(view);
        int i = view.getId();
        if (i == R.id.tvLoginButton) {
            // Clearing focus on all four fields returns each bottom line to the border color
            // before the keyboard is hidden and the form is submitted.
            phoneEdit.clearFocus();
            codeEdit.clearFocus();
            pwdEdit.clearFocus();
            pwdAgainEdit.clearFocus();
            ClipboardUtil.hideSoftInput(this);
            presenter.submit(new ForgotPwdParams.Builder()
                    .withPhone(phoneEdit.getText().toString())
                    .withCode(codeEdit.getText().toString())
                    .withPwd(pwdEdit.getText().toString())
                    .withPwd2(pwdAgainEdit.getText().toString())
                    .build());
        } else if (i == R.id.tvLoginGetCodeButton) {
            // The code is requested for whatever is in the phone field, and then the code field is
            // made focusable for entry.
            presenter.getSms(phoneEdit.getText().toString());
            codeEdit.setFocusable(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void setSmsBtnEnable(boolean enable) {
        // Goes through updateButtonStyle rather than setEnabled alone so the text color follows
        // the enabled state.
        updateButtonStyle(getCodeButton, enable);
    }

    @Override
    public void refreshSmsBtnText(String text) {
        getCodeButton.setText(text);
    }

    @Override
    public void setCallStatus(boolean showCallStatus) {
        callStatusText.setVisibility(showCallStatus ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showOldPhone(String phone) {
        // setText fires the phone watcher, which enables submit and sets the code button by
        // length. The field is then locked and the code button forced on regardless of length.
        phoneEdit.setText(phone);
        phoneEdit.setEnabled(false);
        updateButtonStyle(getCodeButton, true);
    }

    private void updateButtonStyle(Button button, boolean enabled) {
        // A null button makes this a no-op, which covers calls that arrive before initView has
        // bound the buttons.
        if (button == null) {
            return;
        }

        if (enabled) {
            button.setTextColor(ContextCompat.getColor(this, R.color.qts_ui_theme_button_text));
        } else {
            button.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
        button.setEnabled(enabled);
    }
}
