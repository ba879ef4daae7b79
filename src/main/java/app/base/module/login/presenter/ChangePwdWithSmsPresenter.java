/*
 * Like ChangePwdPresenter, but the user proves identity with a code. getSms sends a reset-password
 * code to the number it is given, and submit resets the password for the number stored in DBUtil.
 * Every step needs the view's activity and returns quietly without it, and code requests sit in
 * disposables until onDestroy.
 */
package app.base.module.login.presenter;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.base.module.login.contract.ChangePwdWithSmsContract;
import app.core.login.api.LoginApi;
import app.core.login.mvp.presenter.LoginRequests;
import app.device.ObjectUtils;

import com.obdatix.common.util.DBUtil;

import io.reactivex.disposables.CompositeDisposable;
import toast.ToastUtils;

/**
 * Sets a new password for the logged-in user's phone with a code sent to it. The page closes once done.
 */
public class ChangePwdWithSmsPresenter implements ChangePwdWithSmsContract.Presenter {
    public final ChangePwdWithSmsContract.View view;
    public final CompositeDisposable disposables = new CompositeDisposable();

    public ChangePwdWithSmsPresenter(ChangePwdWithSmsContract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void task() {
        FragmentActivity activity = view.getActivity();
        if (activity != null) {
            view.showPhone(DBUtil.getMobile(activity));
        }
    }

    @Override
    public void getSms(String phone) {
        FragmentActivity activity = view.getActivity();
        if (activity != null) {
            // The code is requested for the reset-password purpose, for the phone passed in, with
            // the view as the SMS button.
            LoginRequests.sendSms(activity, phone, LoginApi.SMS_RESET_PWD, view, disposables);
        }
    }

    @Override
    public void submit(String code, String newPwd) {
        FragmentActivity activity = view.getActivity();
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShortStr("请输入验证码");
            return;
        }
        if (!LoginRequests.checkPassword(newPwd)) {
            return;
        }
        // The phone sent is the stored one, not the one given to getSms, so the code must have
        // gone to the stored number; the new password is sent as its MD5 hash.
        LoginRequests.change(activity, LoginRequests.api().resetPassword(DBUtil.getMobile(activity), code, ObjectUtils.stringToMD5(newPwd)),
                "密码修改成功", activity::finish);
    }

    @Override
    public void onDestroy() {
        // Disposes whatever sendSms added to disposables.
        disposables.clear();
    }
}
