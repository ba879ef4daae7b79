/*
 * Builds a horizontal bar in code: a tip text taking the free width, then the open and close
 * labels, all white on a translucent dark background. Its layout params are FrameLayout ones that
 * place it at the bottom, 56 dp up. Clicks reach a GpsTipsListener only after setOnClickListener
 * has been called.
 */
package com.obdatix.customer.jobs.job.component;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A bar at the bottom of the main screen asking to turn on location: "open" goes to the system
 * setting, the cross closes the bar.
 */
public class OpenGpsTips extends LinearLayout {

    public interface GpsTipsListener {
        void close();

        void jumpOpenGps();
    }

    public final TextView openView;
    public final TextView closeView;

    public OpenGpsTips(Activity activity) {
        super(activity);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#CC172238"));
        // Converts 12 dp to pixels with the screen density, truncating the result; for example, a
        // density of 2.75 gives 33 px.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        TextView tipView = new TextView(activity);
        tipView.setTextColor(Color.WHITE);
        tipView.setText("开启定位，为你推荐附近的兼职");
        // A width of 0 with weight 1 lets the tip take whatever width the two labels leave.
        addView(tipView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        openView = new TextView(activity);
        openView.setTextColor(Color.WHITE);
        openView.setText("去开启");
        addView(openView);
        closeView = new TextView(activity);
        closeView.setTextColor(Color.WHITE);
        closeView.setText("  ✕");
        addView(closeView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        params.bottomMargin = (int) (56 * activity.getResources().getDisplayMetrics().density);
        setLayoutParams(params);
    }

    /**
     * This overloads View's setOnClickListener with a different parameter type and wires only the
     * two labels. The listener must not be null, because each click calls it directly.
     */
    public void setOnClickListener(GpsTipsListener listener) {
        openView.setOnClickListener(v -> listener.jumpOpenGps());
        closeView.setOnClickListener(v -> listener.close());
    }
}
