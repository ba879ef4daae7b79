package app.base.module.login.contract;

import android.content.Context;

import app.core.base.mvp.presenter.BasePresenter;

import com.obdatix.customer.login.entity.ForgotPwdParams;

/**
 * Setting a new password with an SMS code: forgot password, or modify it when logged in.
 */
public interface ForgotPwdContract {
    interface View {
        /**
         * The presenter registers itself here when it is made.
         */
        void setPresenter(Presenter presenter);

        Context getApplicationContext();

        void setSmsBtnEnable(boolean enable);

        void refreshSmsBtnText(String text);

        /**
         * Shows or hides the hint that the code may also come as a voice call.
         */
        void setCallStatus(boolean showCallStatus);

        /**
         * Fills in and locks the logged-in user's phone.
         */
        void showOldPhone(String phone);

        /**
         * Closes the page once the new password is set.
         */
        void finish();
    }

    interface Presenter extends BasePresenter {
        void task();

        void getSms(String phone);

        void submit(ForgotPwdParams params);

        void onDestroy();
    }
}
