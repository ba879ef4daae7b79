// Stand-in for the aggregation SDK's image cache (com.kc): a served image is downloaded once, under the
// download and cache timeouts of core/timeout, decoded and kept in memory.
package com.kc.dw.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.kc.dw.core.exception.ExceptionCodes;
import com.kc.dw.core.timeout.CacheTimeoutCallback;
import com.kc.dw.core.timeout.TimeoutCallback;
import com.kc.dw.core.utils.DownloadCallback;
import com.kc.dw.core.utils.ResourceLoader;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ImageCache {
    /** 0 takes the timeouts' own defaults. */
    public static int timeoutMs = 0;
    private static final Map<String, Bitmap> memory = new HashMap<>();

    public static void load(String url, CacheCallback callback) {
        CacheTimeoutCallback timed = new CacheTimeoutCallback(timeoutMs, callback);
        Bitmap cached;
        synchronized (memory) {
            cached = memory.get(url);
        }
        if (cached != null) {
            timed.onSuccess(cached, null, false);
            return;
        }
        timed.onStartDownload();
        download(url, new TimeoutCallback(timeoutMs, new DownloadCallback() {
            @Override
            public void onStartDownload() {
            }

            @Override
            public void onSuccess(byte[] data, Bitmap bitmap, Bitmap bitmap2, boolean gif) {
                synchronized (memory) {
                    memory.put(url, bitmap);
                }
                timed.onSuccess(bitmap, data, gif);
            }

            @Override
            public void onFailure(int code, IOException cause) {
                timed.onFailure(code);
            }

            @Override
            public void onTimeout(int code, IOException cause) {
                timed.onFailure(code);
            }
        }));
    }

    public static void download(String url, DownloadCallback callback) {
        new Thread(() -> {
            callback.onStartDownload();
            try {
                byte[] data = ResourceLoader.fetch(url);
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap == null) {
                    callback.onFailure(ExceptionCodes.NO_AD_CODE, new IOException("not an image: " + url));
                } else {
                    callback.onSuccess(data, bitmap, bitmap, false);
                }
            } catch (IOException e) {
                callback.onFailure(ExceptionCodes.NETWORK_CODE, e);
            }
        }, "kc-image").start();
    }
}
