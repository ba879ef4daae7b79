package com.obdatix.common.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentTabHost;

/**
 * The tab host of the main screen: one fragment per tab in android:id/tabcontent; the tab bar is
 * the screen's own buttons.
 */
@SuppressWarnings("deprecation")
public class MainFragmentTabHost extends FragmentTabHost {
    public MainFragmentTabHost(Context context) {
        super(context);
    }

    public MainFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
