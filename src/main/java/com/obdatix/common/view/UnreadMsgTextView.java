/*
 * Adds no behaviour of its own to AppCompatTextView; any count text is set by callers.
 */
package com.obdatix.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The badge with the number of unread messages.
 */
public class UnreadMsgTextView extends AppCompatTextView {
    public UnreadMsgTextView(Context context) {
        super(context);
    }

    public UnreadMsgTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
