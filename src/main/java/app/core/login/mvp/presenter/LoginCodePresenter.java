package app.core.login.mvp.presenter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.base.common.event.FinishLoginEvent;
import app.core.login.api.LoginApi;
import app.core.login.mvp.contract.LoginCodeContract;
import app.lib.bus.RxBus;

import io.reactivex.disposables.CompositeDisposable;
import toast.ToastUtils;

/**
 * Logs in the phone of the page's extras ("phone") with the code sent to it: the code goes out when the
 * page opens and again on each resend. The page closes with the other login screens once logged in.
 */
public class LoginCodePresenter implements LoginCodeContract.Presenter {
    public static final String EXTRA_PHONE = "phone";

    public final LoginCodeContract.View view;
    public final String phone;
    public final CompositeDisposable disposables = new CompositeDisposable();

    public LoginCodePresenter(LoginCodeContract.View view, Bundle extras) {
        this.view = view;
        this.phone = extras == null ? "" : extras.getString(EXTRA_PHONE, "");
        view.setPresenter(this);
        disposables.add(RxBus.getInstance().toObservable(view, FinishLoginEvent.class).subscribe(event -> view.finish()));
    }

    @Override
    public void task() {
        view.showPhone(phone);
        getSmsCode();
    }

    @Override
    public void getSmsCode() {
        LoginRequests.sendSms((Context) view, phone, LoginApi.SMS_LOGIN, view, disposables);
        view.refreshPhoneStatusVisible(true);
    }

    @Override
    public void SmsCodeComplete(String code) {
        if (!LoginRequests.checkPhone(phone)) {
            return;
        }
        if (code == null || !code.matches("\\d{6}")) {
            ToastUtils.showShortStr("请输入6位验证码");
            return;
        }
        LoginRequests.login((FragmentActivity) view, LoginRequests.api().loginBySms(phone, code));
    }

    @Override
    public void onDestroy() {
        disposables.clear();
    }
}
