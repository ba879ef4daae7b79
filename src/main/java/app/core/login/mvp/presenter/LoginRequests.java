/*
 * Static helpers the login presenters share: phone and password checks that toast their own
 * failure, sending a verification code with a countdown on the code button, running an account
 * change, and running a login call under the activity's loading dialog. Every request goes through
 * DefaultTransformer with the given context and a BaseObserver; the onError overrides here call
 * the base handling first and then add their own step. The countdown is handed to the caller's
 * CompositeDisposable, so it stops when the caller clears those disposables.
 */
package app.core.login.mvp.presenter;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.core.login.api.LoginApi;
import app.device.LoginUtil;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.login.entity.LoginEntity;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.http.ApiServiceFactory;

import com.obdatix.customer.login.R;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import retrofit2.Response;
import shared.lib.arch.mvvm.view.contract.CommonView;
import toast.ToastUtils;

/**
 * What the login presenters share: the form rules and running a login call under the page's loading
 * dialog, storing the user it answers.
 */
public class LoginRequests {
    /**
     * Length of the countdown. countDown takes one tick more than this, so the text runs from 60
     * down to 0.
     */
    public static final int COUNT_DOWN_SECONDS = 60;

    /**
     * The code button of a form: its text, and whether it can be tapped.
     */
    public interface SmsButton {
        void refreshSmsBtnText(String text);

        void setSmsBtnEnable(boolean enable);
    }

    /**
     * Asks the factory for the login service on every call; no instance is held here.
     */
    public static LoginApi api() {
        return ApiServiceFactory.create(LoginApi.class);
    }

    /**
     * A mainland mobile number: 11 digits starting with 1. Shows why not when it is not.
     */
    public static boolean checkPhone(String phone) {
        // The whole string must match. For example, "13800138000" passes, while "+8613800138000"
        // and a 10-digit number fail.
        if (phone == null || !phone.matches("1\\d{10}")) {
            ToastUtils.showShortStr("请输入正确的手机号");
            return false;
        }
        return true;
    }

    /**
     * A new password: 6 to 20 characters. Shows why not when it is not.
     */
    public static boolean checkPassword(String password) {
        // Both bounds are inclusive, so lengths 6 and 20 pass and lengths 5 and 21 fail. Any
        // characters count toward the length.
        if (password == null || password.length() < 6 || password.length() > 20) {
            ToastUtils.showShortStr("请输入6-20位密码");
            return false;
        }
        return true;
    }

    /**
     * Sends a code of the given type to the phone; the button waits while it is sent and then counts
     * down 60 s before it can be tapped again. The countdown goes into the given disposables.
     */
    public static void sendSms(Context context, String phone, String type, SmsButton button, CompositeDisposable disposables) {
        // An invalid number leaves the button untouched and sends nothing.
        if (!checkPhone(phone)) {
            return;
        }
        // The button is disabled before the request, so a second tap can't send again while the
        // first is pending.
        button.setSmsBtnEnable(false);
        api().sendSms(phone, type)
                .compose(new DefaultTransformer<>(context))
                .subscribe(new BaseObserver<BaseResponse<Object>>(context) {
                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        ToastUtils.showShortStr("验证码已发送");
                        // The countdown starts only once the send succeeded. Its disposable joins
                        // the caller's set so the caller can cancel it.
                        disposables.add(countDown(context, button));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed send re-enables the button at once, with no countdown.
                        button.setSmsBtnEnable(true);
                    }
                });
    }

    /**
     * interval(0, 1 s) emits tick 0 at once; take(61) keeps ticks 0 to 60, so the text shows 60 -
     * tick: 60, 59, …, 0. Completion then shows the retry text and enables the button, and an
     * error only enables it. Ticks arrive off the main thread, hence observeOn. Disposing early
     * leaves the button as the last tick set it.
     */
    public static Disposable countDown(Context context, SmsButton button) {
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(COUNT_DOWN_SECONDS + 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> button.refreshSmsBtnText(
                                context.getString(R.string.login_get_verify_code_countdown, COUNT_DOWN_SECONDS - tick)),
                        error -> button.setSmsBtnEnable(true),
                        () -> {
                            button.refreshSmsBtnText(context.getString(R.string.login_get_verify_code_again));
                            button.setSmsBtnEnable(true);
                        });
    }

    /**
     * Runs an account change; a success shows the message and calls done.
     */
    public static void change(Context context, Observable<Response<BaseResponse<Object>>> call, String message, Runnable done) {
        // Shows no loading dialog. Errors get only the base observer's handling, and done runs
        // after the toast, only on success.
        call.compose(new DefaultTransformer<>(context))
                .subscribe(new BaseObserver<BaseResponse<Object>>(context) {
                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        ToastUtils.showShortStr(message);
                        done.run();
                    }
                });
    }

    /**
     * Stores the user of a successful login. A null activity does nothing and shows no dialog.
     */
    public static void login(FragmentActivity activity, Observable<Response<BaseResponse<LoginEntity>>> call) {
        if (activity == null) {
            return;
        }
        // The login is saved with the application context rather than the activity.
        Context appContext = activity.getApplicationContext();
        // Shown before subscribing. Both onNext and onError dismiss it first thing.
        showLoading(activity, true);
        call.compose(new DefaultTransformer<>(activity))
                .subscribe(new BaseObserver<BaseResponse<LoginEntity>>(activity) {
                    @Override
                    public void onNext(BaseResponse<LoginEntity> response) {
                        showLoading(activity, false);
                        LoginEntity login = response.getData();
                        // Missing data or an empty token counts as a failed login: a toast shows
                        // and nothing is saved.
                        if (login == null || login.token == null || login.token.isEmpty()) {
                            ToastUtils.showShortStr("登录失败，请重试");
                            return;
                        }
                        LoginUtil.saveLogin(appContext, login);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showLoading(activity, false);
                        super.onError(e);
                        // Errors other than BusinessException get an extra network toast. A
                        // BusinessException gets only the base handling.
                        if (!(e instanceof BusinessException)) {
                            ToastUtils.showShortStr("网络异常，请稍后重试");
                        }
                    }
                });
    }

    /**
     * An activity that isn't a CommonView gets no dialog, without any error.
     */
    public static void showLoading(FragmentActivity activity, boolean show) {
        if (activity instanceof CommonView) {
            if (show) {
                ((CommonView) activity).showLoadingDialog();
            } else {
                ((CommonView) activity).dismissLoadingDialog();
            }
        }
    }
}
