package app.core.login.mvp.contract;

import androidx.fragment.app.FragmentActivity;

import app.core.base.mvp.presenter.BasePresenter;

/**
 * Login with an SMS code, or with an Alipay authorisation.
 */
public interface LoginContract {
    interface View {
        FragmentActivity getActivity();

        void refreshSmsBtnText(String text);

        /**
         * Starts the 60 s wait before another code can be asked for.
         */
        void countDown();

        void setSmsBtnEnable(boolean enable);

        void showImageCode(String url);

        void closeImageCode();

        void dispose();
    }

    interface Presenter extends BasePresenter {
        void getSms(String phone);

        void login(String phone, String code);

        void aliAuthLogin(String aliAuthId);
    }
}
