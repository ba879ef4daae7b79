package shared.lib.ui.kit.monitor;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Records the first draw of a fragment's view as the "draw" step of its speed meter and reports
 * the meter then.
 */
public class FragmentDrawTracker {
    public PageSpeedMeterTask task;
    public ViewTreeObserver.OnDrawListener drawListener;

    public void fragmentDrawListener(PageSpeedMeterTask task) {
        this.task = task;
    }

    public void fragmentActivityCreated(View view) {
        if (task == null || drawListener != null) {
            return;
        }
        drawListener = () -> {
            task.recordStep("draw");
            view.post(() -> {
                task.report();
                fragmentDestroy(view);
            });
        };
        view.getViewTreeObserver().addOnDrawListener(drawListener);
    }

    public void fragmentDestroy(View view) {
        if (drawListener != null && view.getViewTreeObserver().isAlive()) {
            view.getViewTreeObserver().removeOnDrawListener(drawListener);
        }
    }
}
