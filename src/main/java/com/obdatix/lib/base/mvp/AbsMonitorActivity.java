package com.obdatix.lib.base.mvp;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The root of the app's activities: an AppCompatActivity, so pages can set a support action bar.
 */
public abstract class AbsMonitorActivity extends AppCompatActivity {
}
