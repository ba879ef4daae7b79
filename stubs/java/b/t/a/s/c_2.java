// Stand-in for a part of the toast library that the code names in obfuscated form (b.t.a); no registry serves it.
package b.t.a.s;

import android.content.Context;
import android.view.View;

import b.t.a.r.d_2;

/**
 * A style that wraps another and places the toast: gravity, x and y offsets, margins.
 */
public class c_2 implements d_2<View> {
    public final d_2<View> style;
    public final int gravity;
    public final int xOffset;
    public final int yOffset;
    public final float horizontalMargin;
    public final float verticalMargin;

    public c_2(d_2<View> style, int gravity, int xOffset, int yOffset, float horizontalMargin, float verticalMargin) {
        this.style = style;
        this.gravity = gravity;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.horizontalMargin = horizontalMargin;
        this.verticalMargin = verticalMargin;
    }

    @Override
    public View createView(Context context) {
        return style.createView(context);
    }
}
