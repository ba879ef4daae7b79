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

import io.reactivex.Observable;
import retrofit2.Response;
import shared.lib.arch.mvvm.view.contract.CommonView;
import toast.ToastUtils;

/**
 * What the login presenters share: the form rules and running a login call under the page's loading
 * dialog, storing the user it answers.
 */
public class LoginRequests {

    public static LoginApi api() {
        return ApiServiceFactory.create(LoginApi.class);
    }

    /**
     * A mainland mobile number: 11 digits starting with 1. Shows why not when it is not.
     */
    public static boolean checkPhone(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            ToastUtils.showShortStr("请输入正确的手机号");
            return false;
        }
        return true;
    }

    public static void login(FragmentActivity activity, Observable<Response<BaseResponse<LoginEntity>>> call) {
        if (activity == null) {
            return;
        }
        Context appContext = activity.getApplicationContext();
        showLoading(activity, true);
        call.compose(new DefaultTransformer<>(activity))
                .subscribe(new BaseObserver<BaseResponse<LoginEntity>>(activity) {
                    @Override
                    public void onNext(BaseResponse<LoginEntity> response) {
                        showLoading(activity, false);
                        LoginEntity login = response.getData();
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
                        if (!(e instanceof BusinessException)) {
                            ToastUtils.showShortStr("网络异常，请稍后重试");
                        }
                    }
                });
    }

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
