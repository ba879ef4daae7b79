/*
 * Exposes login user-info updates to other modules through the router path. updateUserInfo hands
 * the context and UserMode to UserManager.GetLoginUserInfo, and clearAllUserByOver forwards to
 * UserManager.ClearAllUserByOver. Since nothing is kept between calls, they can come in any order.
 */
package com.obdatix.customer.login.providerimpl;

import android.content.Context;

import shared.app.module.login.manager.UserManager;
import com.alibaba.android.arouter.facade.annotation.Route;

import com.obdatix.mobile.platform.api.entity.UserMode;
import com.obdatix.mobile.platform.api.provider.IUserInfoUpdateProvider;

/**
 * Holds no state, so init needs no setup; both update calls pass straight through to
 * UserManager.
 */
@Route(path = "/login/updateUserInfo")
public class UserInfoProviderImpl implements IUserInfoUpdateProvider {
    public UserInfoProviderImpl(){
    }

    @Override
    public void init(Context context){
    }

    @Override
    public void updateUserInfo(Context context, UserMode mode){
        UserManager.GetLoginUserInfo(context,mode);
    }

    @Override
    public void clearAllUserByOver(Context context){
        UserManager.ClearAllUserByOver(context);
    }
}
