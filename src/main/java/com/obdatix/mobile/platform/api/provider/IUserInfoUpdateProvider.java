package com.obdatix.mobile.platform.api.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.obdatix.mobile.platform.api.entity.UserMode;

/**
 * The routed service ("/login/updateUserInfo") through which other parts of the app update or forget
 * the logged-in user.
 */
public interface IUserInfoUpdateProvider extends IProvider {
    void updateUserInfo(Context context, UserMode mode);

    void clearAllUserByOver(Context context);
}
