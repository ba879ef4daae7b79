/*
 * Mutable holder for one touch position, read and written through a plain getter and setter; the
 * public field starts as null.
 */
package com.kc.dw.core.ad;

import com.kc.dw.core.view.TouchPositionListener;

import androidx.annotation.Keep;

@Keep
public class TouchData {

    public TouchPositionListener.TouchPosition touchPosition;

    public TouchPositionListener.TouchPosition getTouchPosition() {
        return touchPosition;
    }

    public void setTouchPosition(TouchPositionListener.TouchPosition touchPosition) {
        this.touchPosition = touchPosition;
    }
}
