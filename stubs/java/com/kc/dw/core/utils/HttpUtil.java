// Stand-in for the aggregation SDK's HTTP client (com.kc): a GET off the main thread, answered on it.
package com.kc.dw.core.utils;

import com.kc.dw.core.domain.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {
    public static void get(String url, HttpCallback callback) {
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                int code = connection.getResponseCode();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                    if (in != null) {
                        in.transferTo(body);
                    }
                } finally {
                    connection.disconnect();
                }
                SdkHandler.runOnMainThread(() -> {
                    try {
                        callback.onResponse(new HttpResponse<>(code, body.toByteArray()));
                    } catch (IOException e) {
                        callback.onFailure(e);
                    }
                });
            } catch (IOException | RuntimeException e) {
                IOException failure = e instanceof IOException ? (IOException) e : new IOException(e);
                SdkHandler.runOnMainThread(() -> callback.onFailure(failure));
            }
        }, "kc-http").start();
    }
}
