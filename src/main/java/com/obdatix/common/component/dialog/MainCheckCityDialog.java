package com.obdatix.common.component.dialog;

import android.content.Context;

/**
 * Offers to switch the app to the city where the user was located.
 */
public class MainCheckCityDialog extends CommonNormalDialog {
    public MainCheckCityDialog(Context context) {
        super(context);
    }
}
