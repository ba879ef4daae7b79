// Stand-in for the GeTui push SDK's service (com.igexin.sdk.PushService), which no registry serves. The app names
// its subclass in its manifest; a message that the push server sends to this phone starts that service, as the
// SDK does, and the service shows the message's notification. A tap on it opens the app as its icon does, with
// the message's payload (the app's own JSON) in the "extra" of the launch intent.
package com.igexin.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

public class PushService extends Service {
    public static final String EXTRA_PAYLOAD = "payload";
    public static final String CHANNEL_ID = "push";

    /**
     * The push server's delivery of a message to this phone: starts the service of the app's manifest that
     * extends this one, with the payload. Null when the app declares none (the message is lost).
     */
    public static ComponentName deliver(Context context, String payload) {
        try {
            ServiceInfo[] services = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
            for (ServiceInfo service : services == null ? new ServiceInfo[0] : services) {
                if (PushService.class.isAssignableFrom(Class.forName(service.name))) {
                    return context.startService(new Intent().setClassName(context, service.name).putExtra(EXTRA_PAYLOAD, payload));
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            // not this app's service
        }
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String payload = intent == null ? null : intent.getStringExtra(EXTRA_PAYLOAD);
        if (payload != null) {
            showNotification(payload, startId);
        }
        return START_STICKY;
    }

    private void showNotification(String payload, int id) {
        JSONObject message;
        try {
            message = new JSONObject(payload);
        } catch (JSONException e) {
            return;
        }
        Intent open = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (open == null) {
            return;
        }
        open.putExtra("extra", payload).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent tap = PendingIntent.getActivity(this, id, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送消息", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        manager.notify(id, builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(message.optString("title"))
                .setContentText(message.optString("content"))
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
