/*
 * Reads the activity from the view on each call and does nothing without one. submit validates in
 * order: old password non-empty, new one accepted by checkPassword, then repeat equal to new. It
 * stops at the first failure.
 */
package app.base.module.login.presenter;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.base.module.login.contract.ChangePwdContract;
import app.core.login.mvp.presenter.LoginRequests;
import app.device.ObjectUtils;

import com.obdatix.common.util.DBUtil;

import toast.ToastUtils;

/**
 * Checks the form and changes the password; the server checks the old one. The page closes once done.
 */
public class ChangePwdPresenter implements ChangePwdContract.Presenter {
    public final ChangePwdContract.View view;

    public ChangePwdPresenter(ChangePwdContract.View view) {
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
    public void submit(String oldPwd, String newPwd, String checkPwd) {
        FragmentActivity activity = view.getActivity();
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtils.showShortStr("请输入原密码");
            return;
        }
        // Any message for a rejected password is left to checkPassword.
        if (!LoginRequests.checkPassword(newPwd)) {
            return;
        }
        if (!newPwd.equals(checkPwd)) {
            ToastUtils.showShortStr("两次输入的密码不一致");
            return;
        }
        // Both passwords are hashed with stringToMD5 before sending, so the server compares
        // hashes; the activity itself is finished on success.
        LoginRequests.change(activity, LoginRequests.api().changePassword(ObjectUtils.stringToMD5(oldPwd), ObjectUtils.stringToMD5(newPwd)),
                "密码修改成功", activity::finish);
    }
}
