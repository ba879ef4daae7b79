/*
 * Fills a shared empty-state panel for two failures: showNoNetState takes the no-network image
 * from the given config entity with a title and a content line, while showServerBadState takes the
 * server-failure image and clears the content line. The entity must be non-null, since its image
 * field is read directly.
 */
package com.obdatix.common.commonwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.core.common.EmptyStateConfig;

import com.obdatix.mobile.qtsui.layout.QtsEmptyView;

/**
 * The empty panel of a page that failed: no network, or the server failed.
 */
public class QEmptyView extends QtsEmptyView {

    public QEmptyView(Context context) {
        super(context);
    }

    public QEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showNoNetState(EmptyStateConfig.EmptyEntity entity, String title, String content) {
        setImage(entity.noNetImage);
        setTitle(title);
        setContent(content);
    }

    public void showServerBadState(EmptyStateConfig.EmptyEntity entity, String title) {
        setImage(entity.serverBadImage);
        setTitle(title);
        setContent(null);
    }

    /**
     * The listener goes on the whole panel view, so a tap anywhere on it fires the callback.
     */
    public void setOnBtnClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }
}
