/*
 * Reports whether this fragment is really on screen by combining the resume state, the hidden
 * flag, the user-visible hint and whether the root view is attached to a window, and calls
 * onVisibilityChanged only when that combined result flips. Lifecycle callbacks and the view's
 * attach listener all route into checkVisibility, which recomputes the result through
 * adjustVisibility. Each switch to visible asks needRefreshState whether to call
 * pageResumeNeedRefresh, and each switch to invisible stamps pauseTime for the next check. The
 * fragment also keeps one reusable loading dialog, a lazily created Rx lifecycle binder and a
 * permission helper, releasing or forwarding them from the matching callbacks.
 */
package com.obdatix.common.commonpage

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import shared.lib.common.lifecycle.rx.LifecycleBinder as LifeycleControl
import com.obdatix.common.commonpage.control.NetworkUtil
import com.obdatix.common.commonpage.control.PageStateControl
import shared.lib.ui.kit.LoadingDialog as LoadProgressDialog
import shared.lib.common.permission.PermissionHelper as PermissionManagerUtil
import shared.lib.ui.kit.permission.PermissionCallback as PermissionListener
import io.reactivex.ObservableTransformer

abstract class PageFragment : Fragment(), View.OnAttachStateChangeListener {

    /**
     * Written only by onParentVisibilityChanged, which onResume and onPause call, so it is true
     * between resume and pause.
     */
    var mParentVisible: Boolean = false
    /**
     * Last value passed to onVisibilityChanged; only checkVisibility changes it, and only when
     * adjustVisibility returns something different.
     */
    private var mVisible: Boolean = false
    private var mHidden: Boolean = false

    private val permissionManager: PermissionManagerUtil by lazy { PermissionManagerUtil() }
    private var pauseTime: Long = 0//页面暂停的时间
    private var forceResumeRefresh: Boolean = false//可以强行（设定该标志位为true）刷新无网络、错误页面；页面可见时，该标志位自动false
    var pageStateControl: PageStateControl? = null
    private var lifecycleControl: LifeycleControl? = null//生命周期的监控
    private var loadingDialog: LoadProgressDialog? = null

    var REFRESH_DURATION: Long = 1000L * 60 * 10  //页面恢复时超过10分钟 刷新页面

    /**
     * Every condition must hold; a view that exists but is off-window has a null windowToken, so
     * it counts as invisible.
     */
    open fun adjustVisibility(): Boolean {
        // 已添加、未隐藏且根布局已挂载到窗口
        val attached = isAdded && !isHidden && view != null && view?.windowToken != null
        return mParentVisible && attached && userVisibleHint && !mHidden
    }

    private fun checkForPageRefresh(visible: Boolean) {
        if (visible) {
            if (needRefreshState()) {
                pageResumeNeedRefresh()
            }
        } else {
            // Recording the moment the page leaves the screen lets needRefreshState measure how
            // long it was away.
            pauseTime = System.currentTimeMillis()
        }
    }

    private fun checkVisibility(parentVisible: Boolean) {
        // Skips the recompute when the incoming hint already matches the stored state, e.g.
        // onResume passing true while the page is already visible.
        if (parentVisible == mVisible) {
            return
        }
        val visibility = adjustVisibility()
        if (visibility != mVisible) {
            mVisible = visibility
            checkForPageRefresh(visibility)
            onVisibilityChanged(mVisible)
        }
    }

    /**
     * 页面恢复后需要刷新时回调
     */
    open fun pageResumeNeedRefresh() {}

    /**
     * 设置页面状态
     */
    fun setPageState(pageStates: Int) {
        pageStateControl?.setPageState(pageStates)
    }

    /**
     * 绑定Fragment的生命周期，默认根据onDestroy时机停止订阅
     */
    fun <T> bindToLifecycle(): ObservableTransformer<T, T> {
        if (lifecycleControl == null) {
            lifecycleControl = LifeycleControl()
        }
        return lifecycleControl!!.bindUtilDestroy()
    }

    /**
     * 页面强制执行刷新
     */
    fun setForceResumeRefresh(forceResumeRefresh: Boolean) {
        this.forceResumeRefresh = forceResumeRefresh
    }

    /**
     * 获取强制刷新的状态
     */
    fun getForceResumeRefresh(): Boolean {
        return forceResumeRefresh
    }

    fun setPageStateView(targetView: ViewGroup?) {
        context?.let {
            // Without a context, with a null target or with a LinearLayout target, no controller
            // is created and any earlier controller is kept.
            if (targetView != null && targetView !is LinearLayout) {
                pageStateControl = PageStateControl(targetView, it)
            }
        }
    }

    /**
     * 判断是否需要刷新
     */
    private fun needRefreshState(): Boolean {
        // A forced refresh waits for the network: with no connection it returns false and keeps
        // the flag set for the next time the page becomes visible.
        if (forceResumeRefresh) {
            if (NetworkUtil.isNetAvailable(activity)) {
                forceResumeRefresh = false
                return true
            }
            return false
        }
        // With the default 600000 ms, a page paused at time 0 and shown again at 700000 refreshes
        // if the network is up; pauseTime 0 means it was never paused.
        if (pauseTime > 0 && System.currentTimeMillis() - pauseTime > REFRESH_DURATION) {
            return NetworkUtil.isNetAvailable(activity)
        }
        // States 1 and 2 are retried whenever the page comes back, provided the network is
        // available.
        val refreshStatus = (pageStateControl?.pageStates == 1
                || pageStateControl?.pageStates == 2)
        if (refreshStatus) {
            if (NetworkUtil.isNetAvailable(activity)) {
                return true
            }
            return false
        }
        return false
    }

    /**
     * 就目前Fragment的状态来看 当前页是需要页面状态机处理的
     */
    fun isPageStateResume(): Boolean {
        val pageStatus = pageStateControl?.pageStates
        // A missing controller yields null, so this returns false.
        return pageStatus == 0
    }

    open fun onVisibilityChanged(visible: Boolean) {}

    fun onParentVisibilityChanged(parentVisible: Boolean) {
        mParentVisible = parentVisible
        checkVisibility(parentVisible)
    }

    open fun isFragmentVisible(): Boolean {
        return mVisible
    }

    open fun isAddAndAttachSafe(): Boolean {
        return activity != null && isAdded && !isDetached && !activity!!.isDestroyed && !activity!!.isFinishing
    }

    open fun showDialogLoading() {
        showDialogLoading(null)
    }

    open fun hideDialogLoading() {
        if (activity != null && !activity!!.isFinishing && !activity!!.isDestroyed && loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                loadingDialog?.dismiss()
            }
        }
    }

    open fun showDialogLoading(loadingText: String? = null) {
        // The no-argument overload lands here, so both give the default text and a cancelable
        // dialog.
        showDialogLoading(loadingText ?: "加载中...", true)
    }

    open fun showDialogLoading(loadingText: String? = null, cancelable: Boolean? = null) {
        if (activity != null && !activity!!.isFinishing && !activity!!.isDestroyed) {
            // The dialog is created once and reused across calls until onDestroy clears it.
            if (loadingDialog == null) {
                loadingDialog = LoadProgressDialog(activity!!)
            }
            // Only an explicit false makes the dialog non-cancelable; null counts as cancelable.
            loadingDialog?.setCancelable(cancelable != false)
            loadingDialog?.setDialogText(loadingText)
            loadingDialog?.show()
        }
    }

    open fun requestRunPermission(needPermissions: Array<String>, listener: PermissionListener?) {
        permissionManager.requestRunPermisssion(activity, needPermissions, listener)
    }

    override fun onViewAttachedToWindow(view: View) {
        checkVisibility(true)
    }

    override fun onViewDetachedFromWindow(view: View) {
        // The listener stays on the view until onDestroyView; onViewCreated adds it to the next
        // view.
        checkVisibility(false)
    }

    override fun onDestroyView() {
        // Detaching the listener here prevents the old view from reporting attach changes after it
        // is destroyed.
        view?.removeOnAttachStateChangeListener(this)
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        this.mHidden = hidden
        checkVisibility(!hidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        checkVisibility(isVisibleToUser)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.addOnAttachStateChangeListener(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // At this point no view exists yet, so adjustVisibility returns false and this call
        // normally changes nothing.
        checkVisibility(true)
    }

    override fun onDetach() {
        super.onDetach()
        // isAdded is already false here, so the recompute yields invisible and stamps pauseTime if
        // the page was visible.
        checkVisibility(false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        // Resuming marks the parent visible, so the page can become visible once the other
        // conditions in adjustVisibility hold.
        onParentVisibilityChanged(true)
    }

    override fun onPause() {
        super.onPause()
        onParentVisibilityChanged(false)
    }

    override fun onDestroy() {
        // Dismisses a showing dialog before the reference is dropped, then lets the binder end its
        // subscriptions; a later bindToLifecycle call would build a fresh binder.
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
        loadingDialog = null
        pageStateControl = null
        lifecycleControl?.onPageDestroy()
        lifecycleControl = null
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result on to the permission helper, which handles requests made through
        // requestRunPermission.
        permissionManager.dealPermissionResult(requestCode, permissions, grantResults)
    }
}
