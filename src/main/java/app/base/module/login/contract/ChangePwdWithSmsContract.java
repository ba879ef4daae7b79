package app.base.module.login.contract;

import androidx.fragment.app.FragmentActivity;

import app.core.base.mvp.presenter.BasePresenter;
import app.core.base.mvp.view.BaseView;
import app.core.login.mvp.presenter.LoginRequests;

/**
 * Changing the logged-in user's password with a code sent to the user's phone.
 */
public interface ChangePwdWithSmsContract {
    interface View extends BaseView<Presenter>, LoginRequests.SmsButton {
        FragmentActivity getActivity();

        void showPhone(String phone);
    }

    interface Presenter extends BasePresenter {
        void getSms(String phone);

        void submit(String code, String newPwd);
    }
}
