/*
 * Runs one version check at a time; the held subscription is cancelled by the next check or by
 * onDestroy. Show counts are kept per version code through SPUtil in the qtspopup store.
 */
package com.obdatix.canary

import android.app.Activity
import app.constants.AppConstants
import app.device.ApiHosts
import com.obdatix.common.http.DefaultTransformer
import com.obdatix.common.util.SPUtil
import com.obdatix.disciplehttp.response.BaseResponse
import com.obdatix.disciplehttp.subscribe.BaseObserver
import com.obdatix.http.ApiServiceFactory
import io.reactivex.disposables.Disposable
import shared.app.canary.CanaryCheck

/**
 * Asks the version endpoint for the newest version. A newer one than this build is offered through
 * onUpgrade until it was offered the callback's limit of times; otherwise onUpToDate.
 */
object DefaultQtsCanary {
    private var disposable: Disposable? = null

    fun checkCanary(activity: Activity, callback: CanaryCheck.CanaryCallback) {
        // Cancels a check still in flight, so an earlier answer no longer reaches its callback.
        disposable?.dispose()
        ApiServiceFactory.create(CanaryApi::class.java)
            .checkVersion(AppConstants.VERSION_CODE, ApiHosts.CHANNEL)
            .compose(DefaultTransformer<retrofit2.Response<BaseResponse<VersionVo>>, BaseResponse<VersionVo>>(activity))
            .subscribe(object : BaseObserver<BaseResponse<VersionVo>>(activity) {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposable = d
                }

                override fun onNext(response: BaseResponse<VersionVo>) {
                    val version = response.data
                    // Null data, or a version code not above this build's, counts as up to date;
                    // the version, possibly null, is still passed on.
                    if (version == null || version.versionCode <= AppConstants.VERSION_CODE) {
                        callback.onUpToDate(version)
                        return
                    }
                    // Keyed by version code, e.g. upgradeShown_120, so each newer version starts
                    // counting at zero.
                    val key = "upgradeShown_" + version.versionCode
                    val shown = SPUtil.getIntValue(activity, "qtspopup", key, 0)
                    // With a limit of 3, the first three checks offer version 120 and later ones
                    // report up to date. A forced update is offered every time and is still
                    // counted.
                    if (version.forceUpdate || shown < callback.getShowLimitCount()) {
                        SPUtil.setIntValue(activity, "qtspopup", key, shown + 1)
                        callback.onUpgrade(version)
                    } else {
                        callback.onUpToDate(version)
                    }
                }
            })
    }

    fun onDestroy() {
        disposable?.dispose()
        disposable = null
    }
}
