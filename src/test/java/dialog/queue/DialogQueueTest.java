/*
 * Checks per-screen dialog queuing under Robolectric. Each test empties the manager's shared queue
 * map and builds a fresh activity. It then pushes dialogs or popups into the queue the manager
 * hands out and asserts which one is showing. Dismissals are followed by idling the main looper,
 * because the next item is only expected to appear once posted work runs. The three tests cover
 * ordering with a close callback, passing over an item whose activity has finished, and clearing a
 * queue so it accepts new dialogs again.
 */
package dialog.queue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import start.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One dialog at a time per screen, the next when one closes, and clear.
 */
@RunWith(AppTestRunner.class)
public class DialogQueueTest {
    Activity activity;

    @Before
    public void screen() {
        // The manager keeps its queues in a static map that outlives a single test. Without
        // clearing it, a queue from an earlier test could be handed back, and its leftover items
        // would change what shows first.
        DialogQueueManager.queues.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    Dialog dialog() {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(new TextView(activity));
        return dialog;
    }

    @Test
    public void dialogsOfAScreenShowOneAtATimeInTheOrderTheyCame() {
        Dialog first = dialog();
        PopupWindow second = new PopupWindow(new TextView(activity), 100, 100);
        Dialog third = dialog();
        List<String> closed = new ArrayList<>();
        DialogQueue queue = DialogQueueManager.getInstance(activity);
        queue.pushToQueue(new DialogItem(first));
        // A popup needs an anchor view to be shown from, so its item carries the decor view. The
        // extra callback records this item's dismissal, and only this item has one.
        queue.pushToQueue(new DialogItem(second, activity.getWindow().getDecorView()), () -> closed.add("second"));
        queue.pushToQueue(new DialogItem(third));
        // Only the first item is showing right after the pushes; the other two wait behind it.
        assertTrue(first.isShowing());
        assertFalse(second.isShowing());

        first.dismiss();
        // The next item is expected only after pending main-thread work runs, so the looper is
        // idled after each dismissal.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(second.isShowing());
        assertFalse(third.isShowing());

        second.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the popup's item carried a callback, so exactly one entry is expected after two
        // dismissals.
        assertEquals(List.of("second"), closed);
        assertTrue(third.isShowing());
        // A second, newly built activity of the same class is expected to get a queue equal to
        // this one.
        assertEquals(queue, DialogQueueManager.getInstance(Robolectric.buildActivity(Activity.class).setup().get()));
    }

    @Test
    public void aDialogOfAClosedScreenIsPassedOverForTheNextOne() {
        Activity closed = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog gone = new Dialog(closed);
        // The activity is finished before its dialog is pushed, so that dialog can no longer be
        // shown. The queue is expected to pass over it and show the next push at once.
        closed.finish();
        DialogQueue queue = DialogQueueManager.getInstance(activity);
        queue.pushToQueue(new DialogItem(gone));
        Dialog next = dialog();
        queue.pushToQueue(new DialogItem(next));

        assertFalse(gone.isShowing());
        assertTrue(next.isShowing());
    }

    @Test
    public void clearClosesTheShownDialogDropsTheWaitingOnesAndLeavesTheQueueEmpty() {
        DialogQueue queue = DialogQueueManager.getInstance(activity);
        Dialog first = dialog();
        Dialog waiting = dialog();
        queue.pushToQueue(new DialogItem(first));
        queue.pushToQueue(new DialogItem(waiting));

        queue.clear();
        // Idling lets the dismissal of the showing dialog complete before the asserts run.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(first.isShowing());
        assertFalse(waiting.isShowing());
        assertTrue(queue.isEmpty());
        // After clear, a new push must show immediately, which means no item is still counted as
        // showing.
        Dialog next = dialog();
        queue.pushToQueue(new DialogItem(next));
        assertTrue(next.isShowing());
    }
}
