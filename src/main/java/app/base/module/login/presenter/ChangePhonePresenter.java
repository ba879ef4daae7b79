/*
 * Works through the view alone. task fills in the old number, and getSmsCode and submit hand the
 * view itself to LoginRequests, both as Context and as the SMS button. disposables collects the
 * code requests until onDestroy.
 */
package app.base.module.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import app.base.module.login.contract.ChangePhoneContract;
import app.core.login.api.LoginApi;
import app.core.login.mvp.presenter.LoginRequests;

import com.obdatix.common.util.DBUtil;

import io.reactivex.disposables.CompositeDisposable;
import toast.ToastUtils;

/**
 * Shows the user's phone, sends a code to the new one and moves the user to it; the new phone is
 * stored and the page closes once done.
 */
public class ChangePhonePresenter implements ChangePhoneContract.Presenter {
    public final ChangePhoneContract.View view;
    public final CompositeDisposable disposables = new CompositeDisposable();

    public ChangePhonePresenter(ChangePhoneContract.View view) {
        this.view = view;
        // Registers on the view in the constructor, so the view holds its presenter as soon as
        // this object exists.
        view.setPresenter(this);
    }

    @Override
    public void task() {
        view.showOldPhone(DBUtil.getMobile(view.getApplicationContext()));
    }

    @Override
    public void getSmsCode(String newPhone) {
        // The view is cast to Context, so it must itself be one, such as the activity; it also
        // serves as the SMS button.
        LoginRequests.sendSms((Context) view, newPhone, LoginApi.SMS_CHANGE_PHONE, view, disposables);
    }

    @Override
    public void submit(String newPhone, String code) {
        if (!LoginRequests.checkPhone(newPhone)) {
            // An invalid phone stops here; any message for it is left to checkPhone.
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShortStr("请输入验证码");
            return;
        }
        Context context = view.getApplicationContext();
        LoginRequests.change((Context) view, LoginRequests.api().changeMobile(newPhone, code), "手机号修改成功", () -> {
            // The number is stored before finish, so anything reading DBUtil.getMobile afterwards
            // sees the new number.
            DBUtil.setMobile(context, newPhone);
            view.finish();
        });
    }

    @Override
    public void onDestroy() {
        disposables.clear();
    }
}
