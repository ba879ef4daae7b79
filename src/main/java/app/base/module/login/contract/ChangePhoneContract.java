package app.base.module.login.contract;

import android.content.Context;

import app.core.base.mvp.presenter.BasePresenter;
import app.core.base.mvp.view.BaseView;
import app.core.login.mvp.presenter.LoginRequests;

/**
 * Moving the logged-in user to a new phone, proved by a code sent to it.
 */
public interface ChangePhoneContract {
    interface View extends BaseView<Presenter>, LoginRequests.SmsButton {
        Context getApplicationContext();

        void showOldPhone(String phone);

        void finish();
    }

    interface Presenter extends BasePresenter {
        void getSmsCode(String newPhone);

        void submit(String newPhone, String code);
    }
}
