package app.data.engine.tracker.trace;

import android.view.View;

import app.lib.track.view.auto.click.ClickTracker;

/**
 * Entry for clicks that did not come from a touch (TrackerViewTags.makTagClick): tracked the same
 * way as a real click.
 */
public class AsmClickHelper {
    public static void clickByAsm(View view) {
        ClickTracker.onClick(view);
    }
}
