package app.lib.track.view.auto.click;

import android.view.View;

import app.tracker.AdTrackerHelper;
import app.tracker.viewtag.TrackerViewTags;

import com.quanovan.qtracker.entity.EventEntity;

/**
 * Automatic click tracking: click listeners call onClick(view), and a view tagged through
 * TrackerViewTags has its tagged event reported as a click, unless the tag says to ignore
 * clicks. Untagged views report nothing.
 */
public class ClickTracker {
    /** First position segment of the page on screen, set by pages that own one. */
    public static long currentPagePosition;
    /** When set, EventTracker adds it to each event's remark. */
    public static String authorizedKey;

    public static void onClick(View view) {
        EventEntity event = TrackerViewTags.INSTANCE.getTagData(view);
        if (event != null && !TrackerViewTags.INSTANCE.isIgnoreClick(view)) {
            AdTrackerHelper.trackerClickEvent(event);
        }
    }
}
