/*
 * Pairs the password-change view, which supplies the activity and shows the stored phone, with a
 * presenter that takes the old, new and repeated password on submit.
 */
package app.base.module.login.contract;

import androidx.fragment.app.FragmentActivity;

import app.core.base.mvp.presenter.BasePresenter;
import app.core.base.mvp.view.BaseView;

/**
 * Changing the logged-in user's password with the old one.
 */
public interface ChangePwdContract {
    interface View extends BaseView<Presenter> {
        FragmentActivity getActivity();

        void showPhone(String phone);
    }

    interface Presenter extends BasePresenter {
        void submit(String oldPwd, String newPwd, String checkPwd);
    }
}
