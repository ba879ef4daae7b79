package com.obdatix.customer.login.ui;

/**
 * The forgot-password page of UI style "3": the one-form page (phone, code and new password together).
 */
public class ForgotPwdActivityV3 extends ForgotPwdActivity {
}
