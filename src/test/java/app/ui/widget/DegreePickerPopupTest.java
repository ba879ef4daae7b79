/*
 * Shows the degree picker popup over a Robolectric activity, records every degree its listener
 * receives, and turns its wheel with synthetic touch events. Each test builds a fresh popup
 * through show. JUnit makes a new test instance per test, so chosen starts empty each time. The
 * dim level is read back from the window attributes of the window handed to the popup.
 */
package app.ui.widget;

import android.app.Activity;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;

import com.obdatix.common.component.wheel.WheelVerticalView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import start.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The degree picker over a dimmed screen: the wheel is turned by a finger and confirm hands on the
 * degree.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class DegreePickerPopupTest {
    /**
     * Set up to the resumed state, so the popup has a window and a decor view to anchor on.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final List<String> chosen = new ArrayList<>();

    DegreePickerPopup show() {
        DegreePickerPopup picker = new DegreePickerPopup(activity, activity.getWindow());
        // The listener appends rather than replaces, so a test can check both the value and that
        // only one confirm was delivered.
        picker.setListener(chosen::add);
        picker.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        return picker;
    }

    /**
     * Presses at y 400 and moves without lifting, which is enough for the wheel to scroll in this
     * setup.
     */
    static void drag(WheelVerticalView wheel, float rows) {
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 400, 0));
        // Moves the finger up by rows item heights; for example, rows 4 moves to 400 - 4 ×
        // itemHeight. Negative rows move downward, past the first item.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 400 - rows * wheel.itemHeight, 0));
    }

    @Test
    public void confirmHandsOnTheDegreeTheWheelWasTurnedToAndUndimsTheScreen() {
        DegreePickerPopup picker = show();
        // 0.4 is the dim applied while the popup shows. The later 1 proves dismissing on confirm
        // restored full opacity.
        assertEquals(0.4f, activity.getWindow().getAttributes().alpha, 0.001f);

        // Four rows up moves the selection four items down the list; confirm then hands on that
        // entry.
        drag(picker.wheelView, 4);
        picker.confirmButton.performClick();

        assertEquals(List.of("本科"), chosen);
        assertFalse(picker.isShowing());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0.001f);
    }

    @Test
    public void theWheelStopsAtItsEndsAndCancelHandsOnNothing() {
        DegreePickerPopup picker = show();

        // Dragging two rows past the top and then twenty rows down shows the wheel clamps at index
        // 0 and at degrees.length - 1 instead of wrapping.
        drag(picker.wheelView, -2);
        assertEquals(0, picker.wheelView.getCurrentItem());
        drag(picker.wheelView, 20);
        assertEquals(picker.degrees.length - 1, picker.wheelView.getCurrentItem());
        picker.cancelButton.performClick();

        assertTrue(chosen.isEmpty());
        assertFalse(picker.isShowing());
    }
}
