/*
 * ARouter service contract for a job recommendation dialog, set up with a context, listener and
 * fragment manager, then fed list-scroll, tracked-time-span and page-visibility events.
 */
package com.obdatix.mobile.platform.api.provider;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import shared.platform.lib.api.callback.job.RjConfigListener;
import com.alibaba.android.arouter.facade.template.IProvider;

public interface IRecommendJobProvider extends IProvider {

  void initDialog(Context activity, RjConfigListener kRjConfigListener, FragmentManager fragmentManager);

  boolean onJobListStartScroll();

  void setTrackPosition(long startTime, long endTime);

  void onPageVisibleChanged(boolean isShow);

}
