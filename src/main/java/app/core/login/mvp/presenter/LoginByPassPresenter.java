package app.core.login.mvp.presenter;

import android.text.TextUtils;

import app.core.login.mvp.contract.LoginByPassContract;
import app.device.ObjectUtils;

import toast.ToastUtils;

/**
 * Logs in with phone and password.
 */
public class LoginByPassPresenter implements LoginByPassContract.Presenter {
    public final LoginByPassContract.View view;

    public LoginByPassPresenter(LoginByPassContract.View view) {
        this.view = view;
    }

    @Override
    public void login(String phone, String md5Pwd) {
        if (!LoginRequests.checkPhone(phone)) {
            return;
        }
        // The form sends the MD5 of what was typed, so an empty password arrives as the MD5 of "".
        if (TextUtils.isEmpty(md5Pwd) || md5Pwd.equals(ObjectUtils.stringToMD5(""))) {
            ToastUtils.showShortStr("请输入密码");
            return;
        }
        LoginRequests.login(view.getActivity(), LoginRequests.api().loginByPassword(phone, md5Pwd));
    }
}
