package app.device;

import android.graphics.Rect;
import android.view.View;

/**
 * Whether a view is on screen.
 */
public class ViewUtils {

    /**
     * True when the view is shown and some part of it lies inside the window.
     */
    public static boolean checkViewIsInWindow(View view) {
        return view != null && view.isShown() && view.getGlobalVisibleRect(new Rect());
    }
}
