package app.lib.tracker.page;

import androidx.fragment.app.Fragment;

import com.quanovan.qtracker.entity.EventEntity;
import com.quanovan.qtracker.entity.ReferNodeEntity;

/**
 * Follows the resumed page (activity or fragment, by simple class name) and the page before it.
 * The last cached click becomes the refer node of the next page that opens.
 */
public class PageTraceManager {
    private String currentPageId;
    private String referPageId;
    private EventEntity lastClickEvent;
    private ReferNodeEntity topRefNode;

    /** A page resumed again (e.g. after a dialog) keeps its ids and refer node. */
    public synchronized void onPageResume(String pageId) {
        if (pageId == null || pageId.equals(currentPageId)) {
            return;
        }
        referPageId = currentPageId;
        currentPageId = pageId;
        topRefNode = new ReferNodeEntity(referPageId, lastClickEvent == null ? null : lastClickEvent.positionId);
        lastClickEvent = null;
    }

    public void onFragmentResume(Fragment fragment) {
        if (fragment != null) {
            onPageResume(fragment.getClass().getSimpleName());
        }
    }

    public synchronized void cacheClickEvent(EventEntity event) {
        lastClickEvent = event;
    }

    public synchronized ReferNodeEntity getTopRefNode() {
        return topRefNode;
    }

    public synchronized String getCurrentPageId() {
        return currentPageId;
    }

    public synchronized String getReferPageId() {
        return referPageId;
    }
}
