package com.obdatix.mobile.qtsui.item;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * One input row of a form; its hint names what goes in.
 */
public class QtsItemEditText extends AppCompatEditText {
    public QtsItemEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getContentText() {
        return getText() == null ? "" : getText().toString().trim();
    }

    public void setContentText(String text) {
        setText(text);
    }
}
