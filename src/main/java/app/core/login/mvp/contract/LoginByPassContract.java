package app.core.login.mvp.contract;

import androidx.fragment.app.FragmentActivity;

import app.core.base.mvp.presenter.BasePresenter;

/**
 * Login with phone and password.
 */
public interface LoginByPassContract {
    interface View {
        FragmentActivity getActivity();
    }

    interface Presenter extends BasePresenter {
        /**
         * md5Pwd is the MD5 of the typed password.
         */
        void login(String phone, String md5Pwd);
    }
}
