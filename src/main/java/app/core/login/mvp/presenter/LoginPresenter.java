/*
 * Serves the SMS login screen. getSms asks the server for a login code and drives the view's
 * button and countdown. login checks the phone and code, then hands the SMS login call to
 * LoginRequests, and aliAuthLogin does the same with an Alipay authorisation id.
 * LoginRequests.login handles all login results.
 */
package app.core.login.mvp.presenter;

import androidx.fragment.app.FragmentActivity;

import app.core.login.api.LoginApi;
import app.core.login.mvp.contract.LoginContract;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;

import toast.ToastUtils;

/**
 * Sends the login SMS code and logs in with it, or with an Alipay authorisation id.
 */
public class LoginPresenter implements LoginContract.Presenter {
    public final LoginContract.View view;

    public LoginPresenter(LoginContract.View view) {
        this.view = view;
    }

    @Override
    public void getSms(String phone) {
        FragmentActivity activity = view.getActivity();
        // A missing activity, or a phone that fails LoginRequests.checkPhone, ends the call with
        // the button untouched.
        if (activity == null || !LoginRequests.checkPhone(phone)) {
            return;
        }
        // Disabled while the request runs, so one tap sends one code.
        view.setSmsBtnEnable(false);
        LoginRequests.api().sendSms(phone, LoginApi.SMS_LOGIN)
                .compose(new DefaultTransformer<>(activity))
                .subscribe(new BaseObserver<BaseResponse<Object>>(activity) {
                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        ToastUtils.showShortStr("验证码已发送");
                        // On success the button stays disabled and the view's countdown starts.
                        view.countDown();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only a failure re-enables the button right away, so the user can ask
                        // again.
                        view.setSmsBtnEnable(true);
                    }
                });
    }

    @Override
    public void login(String phone, String code) {
        if (!LoginRequests.checkPhone(phone)) {
            return;
        }
        // matches needs the whole string: "123456" passes, while "12345", "1234567" and "12a456"
        // get the toast.
        if (code == null || !code.matches("\\d{6}")) {
            ToastUtils.showShortStr("请输入6位验证码");
            return;
        }
        LoginRequests.login(view.getActivity(), LoginRequests.api().loginBySms(phone, code));
    }

    @Override
    public void aliAuthLogin(String aliAuthId) {
        // There is no phone or id check here; the id goes to the server as given.
        LoginRequests.login(view.getActivity(), LoginRequests.api().loginByAliAuth(aliAuthId));
    }
}
