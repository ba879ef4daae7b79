// Stand-in for the aggregation SDK's material downloader (com.kc): fetches a served file over HTTP into the
// app's cache folder, off the main thread.
package com.kc.dw.core.utils;

import android.content.Context;

import com.kc.dw.core.exception.ExceptionCodes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ResourceLoader {
    public interface LoadCallback<T> {
        void onStartDownload();

        void onSuccess(String path, T cache, boolean realTime);

        void onFailure(int errCode, String errMsg);
    }

    public static void load(Context context, String url, LoadCallback<File> callback) {
        new Thread(() -> {
            callback.onStartDownload();
            try {
                File file = new File(context.getCacheDir(), "kc_" + Integer.toHexString(url.hashCode()));
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(fetch(url));
                }
                callback.onSuccess(url, file, true);
            } catch (IOException e) {
                callback.onFailure(ExceptionCodes.NETWORK_CODE, String.valueOf(e));
            }
        }, "kc-resource").start();
    }

    public static byte[] fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            if (connection.getResponseCode() != 200) {
                throw new IOException("HTTP " + connection.getResponseCode() + " " + url);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
