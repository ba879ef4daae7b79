package com.obdatix.common.ui;

/**
 * A web page as the app's main screen: back on its first page needs a second press to leave.
 */
public class MainWebContainerActivity extends BaseWebActivity {
}
