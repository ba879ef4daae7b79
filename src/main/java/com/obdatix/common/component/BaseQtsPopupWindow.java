/*
 * Builds a full-screen popup whose layout comes from the subclass. The constructor inflates the
 * layout from getLayoutId, installs it as the content, and then passes the same view to initView.
 * Because both are called from this constructor, they run before any field initializer or
 * constructor body of the subclass.
 */
package com.obdatix.common.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A full-size popup that inflates its layout once, on construction, and hands it to initView.
 */
public abstract class BaseQtsPopupWindow extends PopupWindow {
    public final Context context;

    public BaseQtsPopupWindow(Context context) {
        super(context);
        this.context = context;
        // The layout is inflated without a parent, so its root layout params are not applied from
        // a container.
        View contentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // ColorDrawable(0) is fully transparent, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0));
        initView(contentView);
    }

    public Context getContext() {
        return context;
    }

    public abstract int getLayoutId();

    public abstract void initView(View contentView);
}
