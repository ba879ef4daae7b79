/*
 * Posts, updates and cancels one system notification under a fixed id. begin must be called first,
 * since downloading does nothing until a builder exists; end removes the notification whatever its
 * state.
 */
package com.obdatix.common.util.entity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * The notification that shows one download's progress.
 */
public class QtsNotification {
    public static final String CHANNEL = "download";
    public final Context context;
    public final int id;
    public NotificationCompat.Builder builder;

    public QtsNotification(Context context, int id) {
        // Only the application context is kept, so the object does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.id = id;
    }

    private NotificationManager manager() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O; the channel is created with low importance by the
        // first call that finds it missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "下载", NotificationManager.IMPORTANCE_LOW));
        }
        return manager;
    }

    public void begin(String ticker, String title) {
        // Ongoing keeps the notification from being swiped away while the bar starts at 0 of 100.
        builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setTicker(ticker)
                .setContentTitle(title)
                .setOngoing(true)
                .setProgress(100, 0, false);
        manager().notify(id, builder.build());
    }

    public void downloading(int progress) {
        if (builder != null) {
            // progress is a percent of the fixed maximum 100; e.g. 42 fills the bar to 42 and
            // shows "42%".
            builder.setProgress(100, progress, false).setContentText(progress + "%");
            manager().notify(id, builder.build());
        }
    }

    public void end() {
        manager().cancel(id);
    }
}
