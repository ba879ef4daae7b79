/*
 * Converts between dp and pixels with the display density, and reads screen sizes two ways: the
 * app's display area from the display metrics, or the full physical size from the default display.
 */
package app.device;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Unit conversion and screen size.
 */
public class ScreenUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 10 dp at density 2.75 is 27.5, and adding 0.5 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static float dp2pxs(Context context, float dp) {
        // Unrounded, for callers that need fractional pixels.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int px2dp(Context context, float px) {
        // Rounds the same way: 28 px at density 2.75 is about 10.18, which gives 10 dp.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, int px) {
        return px2dp(context, px);
    }

    /**
     * The width of the app's display area.
     */
    public static int getScreenWidth(Context context) {
        // The display-metrics width can be smaller than getScreenWidths when system bars take part
        // of the screen.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The full width of the screen, system bars included.
     */
    public static int getScreenWidths(Context context) {
        return realSize(context).x;
    }

    public static int getScreenHeights(Context context) {
        return realSize(context).y;
    }

    /**
     * getRealSize includes the system decorations. Without a window manager, the display metrics
     * serve as a fallback.
     */
    private static Point realSize(Context context) {
        Point size = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getRealSize(size);
        } else {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            size.set(metrics.widthPixels, metrics.heightPixels);
        }
        return size;
    }
}
