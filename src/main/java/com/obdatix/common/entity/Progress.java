package com.obdatix.common.entity;

import android.content.Context;

/**
 * The state of one download, sent to the page that shows it: key identifies the notification, name
 * is the file, progress is in percent.
 */
public class Progress {
    public Context ctx;
    public String key;
    public String name;
    public int progress;

    public Progress(Context ctx, String key, String name, int progress) {
        this.ctx = ctx;
        this.key = key;
        this.name = name;
        this.progress = progress;
    }
}
