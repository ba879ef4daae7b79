/*
 * ARouter service contract that starts one-key login from a context, reports to the listener, and
 * picks full-screen or not.
 */
package com.obdatix.mobile.platform.api.provider;

import android.content.Context;

import shared.platform.lib.api.callback.login.QuickLoginListener;
import com.alibaba.android.arouter.facade.template.IProvider;

public interface IQuickLoginProvider extends IProvider {

  void startOneKeyLogin(Context activity, QuickLoginListener kQuickLoginListener, boolean isFullScreen);

}
