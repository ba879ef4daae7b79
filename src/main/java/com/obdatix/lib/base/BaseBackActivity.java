/*
 * Base Activity for pages with a back-arrow toolbar. After the layout is inflated, setContentView
 * finds the toolbar, divider and title view by ids that subclasses may override. It installs the
 * toolbar as the action bar with a back icon wired to onBackPressed, and blanks the built-in
 * titles so that text appears only in the title view. Every setter checks for a null view, so
 * layouts without these views still work.
 */
package com.obdatix.lib.base;

import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

/**
 * 所有需要返回箭头逻辑的Activity都要继承这个类
 */
public abstract class BaseBackActivity extends BaseActivity {
    public Toolbar toolbar;
    public View toolbarDivider;
    public AppCompatTextView titleView;

    /**
     * 返回toolbar，供子类自定义toolbar样式等
     */
    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * 重写这个方法返回Toolbar的id
     */
    @IdRes
    public int getToolbarId() {
        // Subclasses whose layouts use other ids override these getters; setContentView reads them
        // on every call.
        return com.obdatix.common.R.id.toolbar;
    }

    /**
     * 重写这个方法返回分割线的id
     */
    @IdRes
    public int getToolbarDividerId() {
        return com.obdatix.common.R.id.toolbarDivider;
    }

    /**
     * 重写这个方法返回title的id
     */
    @IdRes
    public int getToolbarTitleId() {
        return com.obdatix.common.R.id.toolbarTitle;
    }

    /**
     * 设置toolbar背景
     *
     * @param resResourceId
     */
    public void setToolbarBackground(@DrawableRes int resResourceId) {
        if (toolbar != null) {
            toolbar.setBackgroundResource(resResourceId);
        }
    }

    /**
     * 设置toolbar分割线的显示和隐藏
     *
     * @param shown
     */
    public void setToolbarDividerVisible(boolean shown) {
        if (toolbarDivider != null) {
            toolbarDivider.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 可用于子类动态修改返回ICON样式
     *
     * @param icon
     */
    public void setToolbarNavigationIcon(@DrawableRes int icon) {
        if (toolbar != null) {
            toolbar.setNavigationIcon(icon);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // BaseActivity.onCreate calls setContentView before initView, so these fields are already
        // set when initView runs.
        toolbar = findViewById(getToolbarId());
        toolbarDivider = findViewById(getToolbarDividerId());
        titleView = findViewById(getToolbarTitleId());
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(com.obdatix.common.R.drawable.back_dark);
            toolbar.setTitle("");
            // The String literal selects the setTitle(String) overload below, which clears
            // titleView rather than the window title.
            setTitle("");
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }
    }

    /**
     * 全局统一设置标题的方法（加载字符资源）
     *
     * @param resId
     */
    @Override
    public void setTitle(@StringRes int resId) {
        // Replaces the Activity's own title handling. If the layout has no view with
        // getToolbarTitleId, the call does nothing.
        if (titleView != null) {
            titleView.setText(resId);
        }
    }

    /**
     * 全局统一设置标题的方法（加载字符串）
     *
     * @param text
     */
    public void setTitle(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }
}
