/*
 * Builds MainFragmentActivity directly through Robolectric rather than by a route, resets the
 * server first, and destroys the activity after each test. The tests drive it with clicks and key
 * events, idling the main looper so that posted work runs and simulated time passes between
 * presses.
 */
package com.obdatix.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.galrarel.customer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import start.AppTestRunner;

/**
 * The main screen as the launch opens it: the bottom buttons switch between home and me; back exits only
 * when pressed twice within two seconds.
 */
@RunWith(AppTestRunner.class)
public class MainScreenTest {
    private ActivityController<MainFragmentActivity> controller;
    private MainFragmentActivity activity;

    @Before
    public void open() throws Exception {
        AppTestRunner.server.reset();
        // setup() takes the activity through create, start and resume, so its tabs and views exist
        // before any test touches them.
        controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    @Test
    public void bottomButtonsSwitchBetweenHomeAndMe() {
        activity.findViewById(R.id.rv_me).performClick();
        // The tab switch and the recolouring may be posted, so the looper is idled before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ME_TAB", activity.tabHost.getCurrentTabTag());
        // The selected tab's title takes c_172238 and the other tab's title takes c_808999.
        assertEquals(activity.getResources().getColor(R.color.c_172238), activity.meTitle.getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.c_808999), activity.homeTitle.getCurrentTextColor());

        activity.findViewById(R.id.rv_homepage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("HOME_TAB", activity.tabHost.getCurrentTabTag());
        assertEquals(activity.getResources().getColor(R.color.c_172238), activity.homeTitle.getCurrentTextColor());
    }

    @Test
    public void backExitsOnlyWhenPressedTwiceWithinTwoSeconds() {
        // Trace: the press after 5 s does not exit; the press 3 s later is more than two seconds
        // after it and does not exit either; the press 1 s after that falls within two seconds and
        // finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        pressBack();
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        pressBack();
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pressBack();
        assertTrue(activity.isFinishing());
    }

    private void pressBack() {
        // onKeyDown is called directly with a down event, so the test exercises the activity's own
        // back handling.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
