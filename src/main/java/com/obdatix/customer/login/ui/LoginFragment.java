/*
 * Base for the login fragments, giving callers uniform access to the phone text and to the phone
 * and second input fields.
 */
package com.obdatix.customer.login.ui;

import android.widget.EditText;

import app.core.base.mvp.presenter.BasePresenter;

import com.obdatix.lib.base.mvp.AbsFragment;

public abstract class LoginFragment<T extends BasePresenter> extends AbsFragment<T> {

    public abstract void setPhoneNum(String phoneNum);
    public abstract String getPhoneNum();
    public abstract EditText getPhoneEditText();
    public abstract EditText getCodeEditText();

}
