// Stand-in for the aggregation SDK's ad-view container (com.kc): tells its listener when it gains focus,
// is attached to a window or leaves it, and its touch listener where it is pressed.
package com.kc.dw.core.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchAdContainer extends FrameLayout {
    public interface OnWindownEventListener {
        void onWindowFocusChanged(boolean hasFocus);

        void onAttachedToWindow();

        void onDetachedFromWindow();
    }

    public OnWindownEventListener windowEventListener;
    public TouchPositionListener touchPositionListener;

    public TouchAdContainer(Context context) {
        super(context);
    }

    public void setOnWindownEventListener(OnWindownEventListener listener) {
        windowEventListener = listener;
    }

    public void setTouchPositionListener(TouchPositionListener listener) {
        touchPositionListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (touchPositionListener != null) {
            touchPositionListener.onTouch(this, event);
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (windowEventListener != null) {
            windowEventListener.onWindowFocusChanged(hasWindowFocus);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (windowEventListener != null) {
            windowEventListener.onAttachedToWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (windowEventListener != null) {
            windowEventListener.onDetachedFromWindow();
        }
    }
}
