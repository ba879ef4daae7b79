/*
 * A draggable debug overlay for a bound WebView. Its log list is filled by a callback registered
 * with the offline package manager, and an info line shows the page URL, the Chromium version, the
 * trace id and each configured offline package's download state. A tools tab deletes packages and
 * H5 resources, toggles the offline and gray flags, refetches config and clears cache and cookies.
 * The panel collapses to a small float button and expands back, and each expand, resume or
 * button-driven refresh rereads the manager's config. Callers place it with attach, then call
 * bindWeb, and call onResume to register the logger again.
 */
package com.obdatix.offline.widget

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.offline.OfflinePkgManager as OfflinePkgMgr
import app.offline.log.AdLogger
import app.offline.log.DebugLogHelper
import app.offline.util.OfflinePackageUtil
import app.lib.track.view.auto.click.ClickTracker
import com.obdatix.web.offline.webview.R
import java.io.File

class OfflineWebLogWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1,
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private var webView: WebView? = null

    private val tvUrl: TextView by lazy { findViewById(R.id.tv_url) }
    private val tvOfflineInfo: TextView by lazy { findViewById(R.id.tv_base_info) }
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.recyclerView) }
    private val adapter: OffLogAdapter by lazy { OffLogAdapter(context) }
    private val logCallback: LogCallback by lazy { LogCallback(this) }
    private val floatView: LogFloatLayout by lazy { LogFloatLayout(context) }
    /**
     * Converts dp to pixels with rounding; at density 2.0, 36 * 2 + 0.5 = 72.5 gives 72 px.
     */
    private val sizeHidden: Int by lazy { (36f * context.resources.displayMetrics.density + 0.5f).toInt() }
    private val sizeHeightExpand: Int by lazy { (240f * context.resources.displayMetrics.density + 0.5f).toInt() }
    private val sizeWidthExpand: Int by lazy { (180f * context.resources.displayMetrics.density + 0.5f).toInt() }
    /**
     * Only refresh adds to this, with each project whose entry file exists, and only the H5
     * resource delete button reads it.
     */
    private val projectNames: ArrayList<String> by lazy { arrayListOf() }

    // 网页日志和工具，Tab切换
    private val llLogView by lazy {
        findViewById<View>(R.id.ll_log)
    }
    private val llToolsView by lazy {
        findViewById<View>(R.id.ll_tools)
    }
    private val logTab by lazy {
        findViewById<TextView>(R.id.tv_tab_log)
    }
    private val toolsTab by lazy {
        findViewById<TextView>(R.id.tv_tab_tools)
    }
    /**
     * 0 selects the log tab and 1 the tools tab; refreshTabState reads this value.
     */
    private var curTab = 0

    // 第二页控件
    private val offSwitch by lazy {
        findViewById<SwitchCompat>(R.id.switch_enable_off)
    }

    // 离线包灰度开关
    private val appendGraySwitch by lazy {
        findViewById<SwitchCompat>(R.id.switch_gray)
    }

    // 离线包开关监听
    private val offSwitchListener by lazy {
        // Persists the flag first so that the label, derived from the switch's own checked state,
        // matches what was stored.
        CompoundButton.OnCheckedChangeListener { _, isChecked ->
            OfflinePackageUtil.setOffEnable(isChecked)
            refreshOffSwitchText()
        }
    }

    // 灰度开关监听
    private val grayListener by lazy {
        // Unlike the fetch button, this requests config again with false as the first argument.
        CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            OfflinePackageUtil.setAppendGray(isChecked)
            OfflinePkgMgr.requestConfig(false,null)
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.offline_web_info_layout, this)
        // Added after inflation, so the float button is drawn above the inflated content.
        addView(floatView, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val contentLayout = findViewById<View>(R.id.ll_content)
        val flWebLog = findViewById<View>(R.id.fl_web_log)
        // 隐藏
        findViewById<View>(R.id.if_close).setOnClickListener {
            contentLayout.visibility = GONE
            floatView.visibility = VISIBLE
            layoutParams.height = sizeHidden
            layoutParams.width = sizeHidden
            // Inside run, layoutParams resolves to flWebLog's params rather than the widget's.
            // Reassigning them requests a layout, which also applies the widget's mutated size.
            flWebLog.run {
                layoutParams.width = LayoutParams.WRAP_CONTENT
                flWebLog.layoutParams = layoutParams
            }
        }
        // 展开
        floatView.setClickListener {
            floatView.visibility = GONE
            contentLayout.visibility = VISIBLE
            // Expanded height is 240 dp, which is 480 px at density 2.0, and the width fills the
            // parent.
            layoutParams.height = sizeHeightExpand
            layoutParams.width = LayoutParams.MATCH_PARENT
            flWebLog.run {
                layoutParams.width = LayoutParams.MATCH_PARENT
                flWebLog.layoutParams = layoutParams
            }
            refresh()
        }
        // 删除离线包
        findViewById<View>(R.id.tv_delete_offline).setOnClickListener {
            // The button stays disabled for the one-second delay so repeated taps cannot start
            // overlapping deletes before the refresh.
            it.isEnabled = false
            OfflinePkgMgr.cleanCurOffPkg()
            it.postDelayed({
                Toast.makeText(context, "离线包删除成功", Toast.LENGTH_SHORT).show()
                refresh()
                it.isEnabled = true
            }, 1000L)
        }
        // 删除h5资源
        findViewById<View>(R.id.tv_delete_h5_res).setOnClickListener {
            // Covers only projects recorded by an earlier refresh. If none ran, nothing is deleted
            // but the toast still shows.
            for (projectName in projectNames) {
                OfflinePkgMgr.cleanH5Res(projectName)
            }
            Toast.makeText(context, "离线资源删除成功", Toast.LENGTH_SHORT).show()
        }
        // 网页日志
        recyclerView.adapter = adapter
        findViewById<View>(R.id.tv_fetch_offline).setOnClickListener {
            requestOfflineConfig()
        }
        findViewById<View>(R.id.if_clear_log).setOnClickListener {
            adapter.removeAll()
        }
        findViewById<View>(R.id.tv_refresh).setOnClickListener {
            it.isEnabled = false
            // Reloads the page and logs the stored config, then refreshes the info one second
            // later.
            webView?.reload()
            AdLogger.d("off_web_config", "local acm config->" + OfflinePkgMgr.getCurConfigStr())
            it.postDelayed({
                refresh()
                it.isEnabled = true
            }, 1000L)
        }
        tvUrl.setOnLongClickListener {
            val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.setPrimaryClip(ClipData.newPlainText("pageUrl", webView?.url))
            Toast.makeText(context, "url复制成功", Toast.LENGTH_SHORT).show()
            return@setOnLongClickListener true
        }
        tvOfflineInfo.setOnLongClickListener {
            // Only EnhOfflineWebView exposes a trace id. For other views the long press is still
            // consumed but copies nothing.
            if (webView is EnhOfflineWebView) {
                val cml = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cml.setPrimaryClip(ClipData.newPlainText("traceId", (webView as EnhOfflineWebView).getWebTraceInfo().traceId))
                Toast.makeText(context, "traceId复制成功", Toast.LENGTH_SHORT).show()
            }
            return@setOnLongClickListener true
        }
        logTab.setOnClickListener(this)
        toolsTab.setOnClickListener(this)
        findViewById<View>(R.id.tv_clear_cache).setOnClickListener(this)
        // 离线包日志先暂存，添加view以后，把log添加到视图显示
        val tempLogs = DebugLogHelper.getTempLogs()
        if (tempLogs != null) {
            for (tempLog in tempLogs) {
                adapter.addData(tempLog)
            }
            DebugLogHelper.resetTempLogs()
        }
    }

    /**
     * 绑定发起离线包的WebView
     */
    fun bindWeb(webView: WebView?, isVisible: Boolean = true) {
        // With isVisible false the logger is not registered here, but onResume registers it
        // regardless.
        this.webView = webView
        if (isVisible) OfflinePkgMgr.setLogger(logCallback)
    }

    override fun onClick(v: View) {
        ClickTracker.onClick(v)
        if (v === toolsTab) {
            curTab = 1
            refreshTabState()
        } else if (v === logTab) {
            curTab = 0
            refreshTabState()
        } else if (v.id == R.id.tv_clear_cache) {
            webView?.clearCache(true)
            val cookieManager = CookieManager.getInstance()
            // The cookie clears are chained: session cookies are removed only after all cookies
            // are, and the toast appears when that second call completes.
            cookieManager.removeAllCookies { showCacheClearedToast(cookieManager, it) }
        }
    }

    fun onResume() {
        OfflinePkgMgr.setLogger(logCallback)
        // When collapsed, only the height is reapplied; the width keeps its current value. The
        // safe call tolerates a widget without layout params.
        if (floatView.visibility == VISIBLE) {
            layoutParams?.height = sizeHidden
        }
        postDelayed(
            {
                refresh()
            }, 1000L
        )
    }

    /**
     * -1 marks that no previous touch point exists for the current drag.
     */
    private var lastRawX = -1f
    private var lastRawY = -1f

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.rawX
        val y = event.rawY
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                // The first move after a reset seeds the last point, so its delta is zero. Later,
                // a move from y 500 to y 512 shifts the view down 12 px.
                if (lastRawX < 0 || lastRawY < 0) {
                    lastRawX = x
                    lastRawY = y
                }
                // The offsets move the view without a layout pass, so a later layout by the parent
                // can put it back in place.
                offsetTopAndBottom((y - lastRawY).toInt())
                offsetLeftAndRight((x - lastRawX).toInt())
                lastRawX = x
                lastRawY = y
            }
            MotionEvent.ACTION_UP -> {
                lastRawX = -1f
                lastRawY = -1f
            }
            else -> {}
        }
        // Claims every event, including the down event, so the move and up events of the drag keep
        // arriving here.
        return true
    }

    private fun isVisible(projectName: String?, entryName: String?): Boolean {
        if (projectName == null) {
            return false
        }
        val filePath = OfflinePackageUtil.getCurPkgPath(projectName)
        // The package counts as downloaded when its entry file exists under the current package
        // path for that project.
        val indexFile = File(filePath + File.separator + entryName)
        return indexFile.exists()
    }

    // 刷新信息
    private fun refresh() {
        // With no WebView or no URL, the safe call yields null and the view shows the text "null".
        tvUrl.text = webView?.url.toString()
        val infoSb = StringBuilder("chromium版本:" + OfflinePackageUtil.getChromiumVersion(context))
        val enh = webView
        if (enh is EnhOfflineWebView) {
            infoSb.append( "\ntranceId:" + enh.getWebTraceInfo().traceId)
        }
        val configs = OfflinePkgMgr.getCurConfig()
        if (configs != null) {
            for (item in configs) {
                // Each config item adds one line with its project, download state and
                // versionName/versionCode.
                val isVisible = isVisible(item.projectName, item.entryName)
                infoSb.append( "\n离线包:" + item.projectName)
                    .append("  是否下载:")
                    .append(isVisible)
                    .append("  版本:" + item.versionName + "/" + item.versionCode)
                if (isVisible) {
                    // Appends without checking, so every refresh adds the downloaded names again.
                    projectNames.add(item.projectName)
                }
            }
        }
        tvOfflineInfo.text = infoSb
        // Switch states are refreshed last, using the guarded setters below.
        refreshOffSwitchState()
        refreshGrayState()
    }

    // 灰度开关状态
    private fun refreshGrayState() {
        // The listener is detached while the stored value is applied, so this programmatic change
        // does not write the flag back or request config.
        appendGraySwitch.setOnCheckedChangeListener(null)
        appendGraySwitch.isChecked = OfflinePackageUtil.appendGray()
        appendGraySwitch.setOnCheckedChangeListener(grayListener)
    }

    // 离线包开关状态
    private fun refreshOffSwitchState() {
        // Same guard as the gray switch: a programmatic check must not trigger setOffEnable.
        offSwitch.setOnCheckedChangeListener(null)
        offSwitch.isChecked = OfflinePackageUtil.enableOff()
        offSwitch.setOnCheckedChangeListener(offSwitchListener)
        refreshOffSwitchText()
    }

    private fun refreshOffSwitchText() {
        offSwitch.text = if (offSwitch.isChecked) "启用离线包" else "禁用离线包"
    }

    // tab 的展示状态
    private fun refreshTabState() {
        // The selected tab is bold at 20 sp and the other is plain at 18 sp. INVISIBLE keeps the
        // hidden page's space in the layout.
        if (curTab == 0) {
            logTab.typeface = Typeface.DEFAULT_BOLD
            logTab.textSize = 20f
            toolsTab.typeface = Typeface.DEFAULT
            toolsTab.textSize = 18f
            llLogView.visibility = VISIBLE
            llToolsView.visibility = INVISIBLE
        } else {
            toolsTab.typeface = Typeface.DEFAULT_BOLD
            toolsTab.textSize = 20f
            logTab.typeface = Typeface.DEFAULT
            logTab.textSize = 18f
            llLogView.visibility = INVISIBLE
            llToolsView.visibility = VISIBLE
        }
    }

    private fun requestOfflineConfig() {
        OfflinePkgMgr.requestConfig(true, null)
    }

    /**
     * The result of removeAllCookies is not used; only completion of the session cookie removal
     * triggers the toast.
     */
    private fun showCacheClearedToast(cookieManager: CookieManager, aBoolean: Boolean?) {
        cookieManager.removeSessionCookies { Toast.makeText(context, "清除成功", Toast.LENGTH_SHORT).show() }
    }

    companion object {
        fun attach(widgetParent: ViewGroup?, widget: OfflineWebLogWidget?) {
            if (widgetParent == null || widget == null) {
                return
            }
            // Removing the widget first lets the same widget be attached to this parent again
            // without a duplicate-child error.
            widgetParent.removeView(widget)
            val lp2 = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp2.gravity = Gravity.END or Gravity.BOTTOM
            // Anchored bottom-end with a bottom margin of 50 raw pixels, not dp.
            lp2.bottomMargin = 50
            widgetParent.addView(widget, lp2)
        }
    }
}
