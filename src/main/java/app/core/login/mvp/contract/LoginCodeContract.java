package app.core.login.mvp.contract;

import app.core.base.mvp.presenter.BasePresenter;
import app.core.base.mvp.view.BaseView;
import app.core.login.mvp.presenter.LoginRequests;

/**
 * The page that logs in with the code sent to a phone given before.
 */
public interface LoginCodeContract {
    interface View extends BaseView<Presenter>, LoginRequests.SmsButton {
        /**
         * Shows or hides the hint under the phone once a code went out.
         */
        void refreshPhoneStatusVisible(boolean visible);

        void showPhone(String phone);

        void finish();
    }

    interface Presenter extends BasePresenter {
        void getSmsCode();

        /**
         * All six digits of the code are in: logs in with them.
         */
        void SmsCodeComplete(String code);
    }
}
