// Stand-in for the aggregation SDK's touch tracker of an ad view (com.kc): only its position type is used here.
package com.kc.dw.core.view;

public class TouchPositionListener {
    public static class TouchPosition {
        public float x, y;
    }
}
