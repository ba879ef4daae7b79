/*
 * Drives the set-password form: task prepares it, getSms requests a reset code and starts a
 * once-a-second countdown on the SMS button when the reply arrives, and submit validates the form
 * and resets the password. The button is disabled when a code is requested and re-enabled only by
 * a failed request, the countdown's end or a countdown error. onDestroy raises destroyed and stops
 * the countdown, so a late SMS reply no longer starts anything.
 */
package app.base.module.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import app.base.module.login.contract.ForgotPwdContract;
import app.core.login.api.LoginApi;
import app.core.login.mvp.presenter.LoginRequests;
import app.device.LoginUtil;
import app.device.ObjectUtils;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.login.R;
import com.obdatix.customer.login.entity.ForgotPwdParams;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import toast.ToastUtils;

/**
 * type 1 modifies the logged-in user's password (phone locked), any other forgot password. The SMS
 * button waits 60 s between codes.
 */
public class ForgotPwdPresenter implements ForgotPwdContract.Presenter {
    public static final int TYPE_MODIFY = 1;
    public static final int COUNT_DOWN_SECONDS = 60;

    public final ForgotPwdContract.View view;
    public final int type;
    /**
     * Subscription of the running countdown, null before the first code is sent; disposed in
     * onDestroy.
     */
    public Disposable countDown;
    /**
     * Set by onDestroy and checked by the SMS reply before it touches the view.
     */
    private boolean destroyed;

    public ForgotPwdPresenter(ForgotPwdContract.View view, int type) {
        this.view = view;
        this.type = type;
        view.setPresenter(this);
    }

    @Override
    public void task() {
        // The voice-call hint stays hidden until a code has actually been sent.
        view.setCallStatus(false);
        Context context = view.getApplicationContext();
        // The field is filled only in modify mode, with a logged-in user and a non-empty stored
        // phone; forgot mode leaves it to the user.
        if (type == TYPE_MODIFY && !LoginUtil.isLogout(context)) {
            String phone = DBUtil.getMobile(context);
            if (!TextUtils.isEmpty(phone)) {
                view.showOldPhone(phone);
            }
        }
    }

    @Override
    public void getSms(String phone) {
        if (!LoginRequests.checkPhone(phone)) {
            return;
        }
        Context context = view.getApplicationContext();
        // Disabled before the request, so the user cannot send twice while waiting.
        view.setSmsBtnEnable(false);
        LoginRequests.api().sendSms(phone, LoginApi.SMS_RESET_PWD)
                .compose(new DefaultTransformer<>(context))
                .subscribe(new BaseObserver<BaseResponse<Object>>(context) {
                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        if (destroyed) {
                            return;
                        }
                        ToastUtils.showShortStr("验证码已发送");
                        view.setCallStatus(true);
                        startCountDown();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed send gives the button back at once, and no countdown starts.
                        view.setSmsBtnEnable(true);
                    }
                });
    }

    public void startCountDown() {
        Context context = view.getApplicationContext();
        // interval(0, 1 s) fires at once and then every second, and take(61) keeps ticks 0 to 60.
        // The label therefore counts 60, 59 … 0 over 60 s, then onComplete shows the retry text
        // and enables the button. Ticks are observed on the main thread because they update the
        // view.
        countDown = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(COUNT_DOWN_SECONDS + 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> view.refreshSmsBtnText(
                                context.getString(R.string.login_get_verify_code_countdown, COUNT_DOWN_SECONDS - tick)),
                        error -> view.setSmsBtnEnable(true),
                        () -> {
                            view.refreshSmsBtnText(context.getString(R.string.login_get_verify_code_again));
                            view.setSmsBtnEnable(true);
                        });
    }

    @Override
    public void submit(ForgotPwdParams params) {
        if (!LoginRequests.checkPhone(params.phone)) {
            return;
        }
        if (TextUtils.isEmpty(params.code)) {
            ToastUtils.showShortStr("请输入验证码");
            return;
        }
        // Length is checked here rather than through checkPassword, 6 to 20 characters inclusive:
        // 5 characters is rejected and 20 passes.
        if (params.pwd == null || params.pwd.length() < 6 || params.pwd.length() > 20) {
            ToastUtils.showShortStr("请输入6-20位密码");
            return;
        }
        if (!params.pwd.equals(params.pwd2)) {
            ToastUtils.showShortStr("两次输入的密码不一致");
            return;
        }
        Context context = view.getApplicationContext();
        // Only the first password is hashed and sent; pwd2 served only the equality check.
        LoginRequests.api().resetPassword(params.phone, params.code, ObjectUtils.stringToMD5(params.pwd))
                .compose(new DefaultTransformer<>(context))
                .subscribe(new BaseObserver<BaseResponse<Object>>(context) {
                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        ToastUtils.showShortStr("密码设置成功");
                        view.finish();
                    }
                });
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        if (countDown != null) {
            // Disposing stops the ticks without running onComplete, so the button keeps its last
            // countdown label.
            countDown.dispose();
        }
    }
}
