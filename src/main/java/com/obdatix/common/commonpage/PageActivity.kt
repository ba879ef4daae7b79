/*
 * Base activity that decides on each resume whether the page should reload, manages one reused
 * loading dialog, ties Rx streams to the activity's destruction, and routes runtime permission
 * requests and results through one helper. onPause stamps a time that onResume reads through
 * needRefreshState, and subclasses override pageResumeNeedRefresh to do the reload.
 * setPageStateView installs the PageStateControl whose state also feeds that decision. onDestroy
 * dismisses the dialog and releases the state control and lifecycle binder.
 */
package com.obdatix.common.commonpage

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import shared.lib.common.lifecycle.rx.LifecycleBinder as LifeycleControl
import com.obdatix.common.commonpage.control.NetworkUtil as NetworkUtils
import com.obdatix.common.commonpage.control.PageStateControl

import shared.lib.common.permission.PermissionHelper as PermissionManagerUtil
import shared.lib.ui.kit.permission.PermissionCallback as PermissionListener

import shared.lib.ui.kit.LoadingDialog as LoadProgressDialog

import io.reactivex.ObservableTransformer

abstract class PageActivity : AppCompatActivity() {

    protected var pageStateControl: PageStateControl? = null
    private var lifeycleControl: LifeycleControl? = null
    private var loadingDialog: LoadProgressDialog? = null
    // Time of the last onPause, used to decide whether the page is refreshed on resume
    private var pauseTime: Long = 0
    var forceResumeRefresh = false
    private val permissionManager: PermissionManagerUtil by lazy { PermissionManagerUtil() }
    open fun pageResumeNeedRefresh() {

    }
    /**
     * 10 * 60 * 1000 = 600000 ms, ten minutes; subclasses may change it.
     */
    protected var REFRESH_DURATION: Long = 10 * 60 * 1000

    // Refresh when forced, after a pause longer than REFRESH_DURATION, or when the page state is 1 or 2
    private fun needRefreshState(): Boolean {
        // A forced refresh is consumed only when the network is available, so without network the
        // flag stays set and the next resume tries again.
        if (forceResumeRefresh) {
            return if (NetworkUtils.isNetAvailable(this)) {
                forceResumeRefresh = false
                true
            } else {
                false
            }
        }

        // pauseTime is 0 until the first onPause, so the elapsed-time rule is skipped then.
        // Example: paused at t and resumed at t + 700000 ms exceeds 600000, so it refreshes if the
        // network is up.
        return if (pauseTime > 0 && System.currentTimeMillis() - pauseTime > REFRESH_DURATION) {
            NetworkUtils.isNetAvailable(this)
        } else {
            (pageStateControl?.pageStates == 1 || pageStateControl?.pageStates == 2) && NetworkUtils.isNetAvailable(
                this)
        }
    }

    fun <T> bindUtilDestroy(): ObservableTransformer<T, T> {
        if (lifeycleControl == null) {
            lifeycleControl = LifeycleControl()
        }
        // The binder is created on first use, and later calls reuse it.
        return lifeycleControl!!.bindUtilDestroy()
    }

    fun setPageState(state : Int) {
        pageStateControl?.setPageState(state)
    }


    open fun showDialogLoading() {
        showDialogLoading(null)
    }

    open fun showDialogLoading(loadingText: String? = null) {
        showDialogLoading(loadingText ?: "加载中...", true)
    }

    open fun showDialogLoading(loadingText: String? = null, cancelable: Boolean? = null) {
        if (!isFinishing && !isDestroyed) {
            if (loadingDialog == null) {
                loadingDialog = LoadProgressDialog(this)
            }
            // Both null and true give a cancelable dialog; only an explicit false blocks
            // cancelling.
            loadingDialog?.setCancelable(cancelable != false)
            loadingDialog?.setDialogText(loadingText)
            loadingDialog?.show()
        }
    }
    open fun hideDialogLoading() {
        if (!isFinishing && !isDestroyed && loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog?.dismiss()
        }
    }

    override fun onDestroy() {
        hideDialogLoading()
        // hideDialogLoading does nothing while isFinishing is true, which is usual during
        // onDestroy, so this dismisses directly.
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
        pageStateControl = null
        lifeycleControl?.onPageDestroy()
        lifeycleControl = null
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        pauseTime = System.currentTimeMillis()
    }
    open fun requestRunPermission(permissions: Array<String>, listener: PermissionListener?) {
        permissionManager.requestRunPermisssion(this, permissions, listener)
    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionManager.dealPermissionResult(requestCode, permissions, grantResults)

    }
    override fun onResume() {
        super.onResume()
        if (needRefreshState()) {
            // Cleared again here whichever rule triggered the refresh.
            forceResumeRefresh = false
            pageResumeNeedRefresh()
        }
    }


    fun setPageStateView(stateContainer: ViewGroup?) {
        stateContainer?.let {
            // A LinearLayout container is ignored, so pageStateControl keeps its previous value.
            // If it stays null, setPageState does nothing and the state rule never triggers a
            // refresh.
            if (it !is LinearLayout) {
                pageStateControl = PageStateControl(it, this)
            }
        }
    }


}
