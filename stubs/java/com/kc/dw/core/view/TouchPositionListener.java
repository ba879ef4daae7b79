// Stand-in for the aggregation SDK's touch tracker of an ad view (com.kc): keeps where the ad was last pressed.
package com.kc.dw.core.view;

import android.view.MotionEvent;
import android.view.View;

public class TouchPositionListener implements View.OnTouchListener {
    public static class TouchPosition {
        public float x, y;
    }

    public final Object ad;
    public final TouchPosition position = new TouchPosition();

    public TouchPositionListener(Object ad) {
        this.ad = ad;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            position.x = event.getX();
            position.y = event.getY();
        }
        return false;
    }
}
