// Stand-in for the entry of the toast library that the code names in obfuscated form (b.t.a); no registry serves it.
package b.t.a;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import b.t.a.r.d_2;
import b.t.a.s.c_2;

/**
 * Shows toasts on the main thread with a global style, or with the style a toast carries.
 */
public class p {
    public static Application application;
    public static d_2<View> style;
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public static void init(Application app, d_2<View> defaultStyle) {
        application = app;
        style = defaultStyle;
    }

    public static d_2<View> getStyle() {
        return style;
    }

    @SuppressWarnings("deprecation")
    public static void show(n params) {
        if (application == null || params.a == null || params.a.length() == 0) {
            return;
        }
        handler.post(() -> {
            d_2<View> toastStyle = params.e != null ? params.e : style;
            View view = toastStyle.createView(application);
            TextView message = view.findViewById(android.R.id.message);
            if (message != null) {
                message.setText(params.a);
            }
            Toast toast = new Toast(application);
            toast.setView(view);
            toast.setDuration(params.b);
            if (toastStyle instanceof c_2) {
                c_2 placed = (c_2) toastStyle;
                toast.setGravity(placed.gravity, placed.xOffset, placed.yOffset);
                toast.setMargin(placed.horizontalMargin, placed.verticalMargin);
            }
            toast.show();
        });
    }
}
