/*
 * Runs downloads one at a time on a single background thread, writing each body to a path and
 * sending Progress messages to the Handler passed last. The notification for each file is created
 * up front and kept by file name, and the file is kept by name too, so the page can fetch the
 * notification with getDownload and later call installApp with the same name. Each getInstance
 * call rebinds the shared instance's context and handler.
 */
package com.obdatix.common.util.entity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import androidx.core.content.FileProvider;

import com.obdatix.common.entity.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads app packages in the background and reports to the page's handler: 22 started, 20
 * progress, 23 done, 21 failed (each with a Progress). The page shows them as notifications, kept
 * here by file name, and installs the finished package.
 */
public class DownloadApp {
    /**
     * The codes go in Message.what; each message's obj is a Progress built from the notification
     * id as text, the file name and a percent.
     */
    public static final int MSG_PROGRESS = 20, MSG_FAILED = 21, MSG_START = 22, MSG_DONE = 23;
    public static DownloadApp instance;

    public Context mContext;
    public Handler handler;
    /**
     * Both maps are keyed by file name, so two downloads with the same name replace each other's
     * entries.
     */
    public final Map<String, QtsNotification> mNotifyQueue = new ConcurrentHashMap<>();
    public final Map<String, File> files = new ConcurrentHashMap<>();
    public int mNotifyNum;
    /**
     * With one thread, a second download waits until the first has finished.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final OkHttpClient client = new OkHttpClient();

    public static synchronized DownloadApp getInstance(Context context, Handler handler) {
        if (instance == null) {
            instance = new DownloadApp();
        }
        instance.mContext = context;
        instance.handler = handler;
        return instance;
    }

    public void setmContext(Context context) {
        this.mContext = context;
    }

    public void downloadAppX(String url, String path, File file, int notifyId) {
        String name = file.getName();
        // This text form of the notification id is the key carried in every Progress.
        String key = String.valueOf(notifyId);
        files.put(name, file);
        mNotifyQueue.put(name, new QtsNotification(mContext, notifyId));
        executor.execute(() -> {
            // The start message is sent from the worker, so a queued download reports its start
            // only when its turn comes.
            send(MSG_START, key, name, 0);
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    // An HTTP error or missing body goes to the catch below and is reported as a
                    // failure, like any I/O error.
                    throw new IllegalStateException("download failed: " + response.code());
                }
                long total = body.contentLength();
                long read = 0;
                int lastPercent = -1;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(path)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        read += n;
                        // contentLength is -1 when unknown, and progress then stays at 0 until
                        // done. E.g. 4,096,000 of 8,192,000 bytes gives 50; multiplying before
                        // dividing keeps the integer percent from collapsing to 0.
                        int percent = total > 0 ? (int) (read * 100 / total) : 0;
                        // One message is sent per new percent value, not per 8 KB read.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            send(MSG_PROGRESS, key, name, percent);
                        }
                    }
                }
                send(MSG_DONE, key, name, 100);
            } catch (Exception e) {
                // The partial file at path is deleted before failure is reported.
                new File(path).delete();
                send(MSG_FAILED, key, name, 0);
            }
        });
    }

    private void send(int what, String key, String name, int progress) {
        if (handler != null) {
            // Without a handler the update is dropped; with one, it is handled on that Handler's
            // thread.
            handler.obtainMessage(what, new Progress(mContext, key, name, progress)).sendToTarget();
        }
    }

    /**
     * The notification of the download of the file, started now.
     */
    public QtsNotification addDownload(String key, String name) {
        return mNotifyQueue.get(name);
    }

    public QtsNotification getDownload(String name) {
        return mNotifyQueue.get(name);
    }

    public void delDownload(String name) {
        mNotifyQueue.remove(name);
    }

    /**
     * Opens the system installer for the downloaded package.
     */
    public void installApp(String name) {
        // The name is removed from files, so a second install call for the same name does nothing.
        File file = files.remove(name);
        if (file == null || !file.exists()) {
            return;
        }
        // The URI authority is the package name plus ".fileprovider", which has to match a
        // FileProvider the app declares.
        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(intent);
    }
}
