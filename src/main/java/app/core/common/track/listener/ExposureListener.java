package app.core.common.track.listener;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Watches registered views while their container scrolls and reports, by id, the ones that came
 * into sight (inside the area, when one is set). A view is reported again only after it was out of
 * sight, or after onPageResume.
 */
public class ExposureListener implements View.OnScrollChangeListener {
    public final SparseArray<View> views = new SparseArray<>();
    public final Set<Integer> shownIds = new HashSet<>();
    public Rect area;

    public void registerView(int id, View view) {
        views.put(id, view);
    }

    public void setArea(Rect area) {
        this.area = area;
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        onScrollToTraces();
    }

    /**
     * The container moved: check the views again.
     */
    public void onScrollToTraces() {
        checkViews();
    }

    /**
     * The page is shown again: every view in sight counts as newly shown.
     */
    public void onPageResume() {
        shownIds.clear();
        checkViews();
    }

    public void onViewShow(@NonNull List<Integer> viewIds) {
    }

    public boolean isInSight(View view) {
        Rect rect = new Rect();
        if (view == null || !view.isShown() || !view.getGlobalVisibleRect(rect)) {
            return false;
        }
        return area == null || Rect.intersects(rect, area);
    }

    public void checkViews() {
        List<Integer> newlyShown = new ArrayList<>();
        for (int i = 0; i < views.size(); i++) {
            int id = views.keyAt(i);
            if (isInSight(views.valueAt(i))) {
                if (shownIds.add(id)) {
                    newlyShown.add(id);
                }
            } else {
                shownIds.remove(id);
            }
        }
        if (!newlyShown.isEmpty()) {
            onViewShow(newlyShown);
        }
    }
}
