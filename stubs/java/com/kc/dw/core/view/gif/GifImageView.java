// Stand-in for the aggregation SDK's image view that plays GIFs (com.kc); the stand-in shows the first frame.
package com.kc.dw.core.view.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
