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

    /**
     * True when the view is shown and some part of it lies inside the container's visible area.
     */
    public static boolean isInView(View view, View container) {
        Rect area = new Rect();
        Rect bounds = new Rect();
        return view != null && view.isShown() && view.getGlobalVisibleRect(bounds)
                && container != null && container.getGlobalVisibleRect(area) && Rect.intersects(area, bounds);
    }
}
