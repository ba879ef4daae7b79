/*
 * Entry activity for login that picks which login screen to open and then waits until a
 * FinishLoginEvent on the RxBus closes it. onCreate subscribes to that event. initView routes
 * either to the ali_auth_login path or to LoginLauncher, and onDestroy disposes the subscription.
 */
package com.obdatix.customer.login.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.device.AppDeviceUtil;
import app.device.ImmersiveUtil;
import app.base.common.event.FinishLoginEvent;
import app.switches.SwitchChecks;
import app.base.module.login.helper.LoginLauncher;
import app.base.platform.quick.QuickLoginHelper;
import app.route.RouteRequest;
import app.lib.bus.RxBus;
import com.alibaba.android.arouter.facade.annotation.Route;

import com.obdatix.customer.login.R;
import com.obdatix.lib.base.BaseActivity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

@Route(path = "/login/login", name = "快捷注册登录")
public class DispatchLoginActivity extends BaseActivity {
    public Disposable disposable;

    @Override
    public int getLayoutId() {
        return R.layout.login_dispatch_activity;
    }

    @Override
    public void initView() {
        if (QuickLoginHelper.getQuickLoginManager().checkAvailable()) {
            // The loading dialog is shown only when quick login is available, and onPause
            // dismisses it once another screen covers this one.
            showLoadingDialog();
        }
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            // An empty bundle when launched without extras, so the flag below can be added and the
            // forwarded extras are never null.
            extras = new Bundle();
        }
        if (AppDeviceUtil.checkAliPayInstalled(this) && SwitchChecks.isAliAuthLogin(this)) {
            extras.putBoolean("showAliAuthLogin", true);
            RouteRequest.newInstance("/login/ali_auth_login").withBundle(extras).navigation();
            // On this branch the activity closes itself at once; on the LoginLauncher branch it
            // stays open until a FinishLoginEvent arrives.
            finish();
        } else {
            LoginLauncher.getInstance(extras).startLoginActivity(this, extras);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersiveUtil.setImmersedMode(this, false);
        disposable = RxBus.getInstance().toObservable(this, FinishLoginEvent.class)
                .subscribe(new Consumer<FinishLoginEvent>() {
                    @Override
                    public void accept(FinishLoginEvent event) throws Exception {
                        finish();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            // Disposing stops the event callback from calling finish on an activity that is
            // already destroyed.
            disposable.dispose();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissLoadingDialog();
    }
}
