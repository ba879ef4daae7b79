package com.obdatix.customer.login.providerimpl;

import android.content.Context;

import app.base.module.login.helper.LoginUserHelper;
import b.c.a.a.c.b.d_2;

import com.obdatix.mobile.platform.api.entity.UserMode;
import com.obdatix.mobile.platform.api.provider.IUserInfoUpdateProvider;

/**
 * Holds no state, so init needs no setup; both update calls pass straight through to
 * LoginUserHelper.
 */
@d_2(path = "/login/updateUserInfo")
public class UserInfoProviderImpl implements IUserInfoUpdateProvider {
    public UserInfoProviderImpl(){
    }

    @Override
    public void init(Context context){
    }

    @Override
    public void updateUserInfo(Context context, UserMode mode){
        LoginUserHelper.GetLoginUserInfo(context,mode);
    }

    @Override
    public void clearAllUserByOver(Context context){
        LoginUserHelper.ClearAllUserByOver(context);
    }
}
