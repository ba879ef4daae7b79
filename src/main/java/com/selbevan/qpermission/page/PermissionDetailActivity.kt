package com.selbevan.qpermission.page

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import com.selbevan.qpermission.utils.PermissionUtil
import lib.permission.core.PermissionConfig

/**
 * A permission's page in the app (extras "permission" and "section"): what the section uses it for,
 * and a switch that allows it for the section; allowing it sends the user on to the system settings
 * when the system has not granted it.
 */
class PermissionDetailActivity : Activity() {
    private lateinit var switchView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val permission = intent.getStringExtra("permission").orEmpty()
        val section = intent.getLongExtra("section", 0L)
        val bean = PermissionConfig.getPermissionConfigListV2().firstOrNull { it.permission == permission }
        val content = LinearLayout(this)
        content.orientation = LinearLayout.VERTICAL
        content.setBackgroundColor(Color.WHITE)
        content.addView(TextView(this).apply {
            text = bean?.title ?: permission
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        })
        content.addView(TextView(this).apply {
            text = bean?.sections?.firstOrNull { it.sectionId == section }?.dialogTips.orEmpty()
        })
        switchView = TextView(this)
        switchView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        switchView.setOnClickListener {
            val allow = !PermissionUtil.isSectionPermission(section)
            PermissionUtil.setSectionPermission(section, allow)
            if (allow && !PermissionUtil.isSystemPermission(this, permission)) {
                PermissionUtil.toPermissionSystemSetting(this)
            }
            showSwitch(section)
        }
        content.addView(switchView)
        setContentView(content)
        showSwitch(section)
    }

    private fun showSwitch(section: Long) {
        switchView.text = if (PermissionUtil.isSectionPermission(section)) "已允许，点击关闭" else "未允许，点击开启"
    }
}
