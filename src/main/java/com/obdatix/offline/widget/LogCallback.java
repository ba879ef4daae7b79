package com.obdatix.offline.widget;

import androidx.recyclerview.widget.RecyclerView;

import app.offline.log.DebugLogHelper;
import app.offline.log.OfflineLogSink;

import com.obdatix.web.offline.webview.R;

/**
 * Shows the offline engine's log lines in a log panel's list, on the main thread.
 */
public class LogCallback implements OfflineLogSink {
    public final OfflineWebLogWidget widget;

    public LogCallback(OfflineWebLogWidget widget) {
        this.widget = widget;
    }

    @Override
    public void log(String level, String tag, String msg) {
        String line = DebugLogHelper.line(level, tag, msg);
        widget.post(() -> {
            RecyclerView list = widget.findViewById(R.id.recyclerView);
            ((OffLogAdapter) list.getAdapter()).addData(line);
        });
    }
}
