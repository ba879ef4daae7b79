// Stand-in for the Aliyun SLS Android producer SDK (no registry serves it): keeps the logs it is given and sends
// them in packets, as one JSON log group each, to the log store. The system property "app.api.host" points it at
// the stand-in server instead of the config's endpoint.
package com.aliyun.sls.android.producer;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * A packet goes when the logs waiting reach the packet count or size, when a log asks to be flushed, or
 * the packet timeout after the first log waits. A packet that fails stays at the head and goes with the
 * next send. Each request is signed: Signature = Base64(HMAC-SHA1(secret, "POST /logstores/{logstore}/shards/lb
 * {Timestamp}")), with AccessKeyId, SecurityToken and Timestamp beside it in the query.
 */
public class LogProducerClient {
    private final LogProducerConfig config;
    private final LogProducerCallback callback;
    private final Gson gson = new Gson();
    private final LinkedList<Map<String, String>> waiting = new LinkedList<>();
    /**
     * One daemon thread sends every packet, so the send thread count given to the config has no
     * effect here, unlike in the SDK.
     */
    private final ScheduledExecutorService sender = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "sls-producer");
        thread.setDaemon(true);
        return thread;
    });
    private long waitingBytes;
    private boolean scheduled;

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) {
        this.config = config;
        this.callback = callback;
    }

    public LogProducerResult addLog(Log log, int flush) {
        Map<String, String> entry = new LinkedHashMap<>(log.getContent());
        entry.put("__time__", String.valueOf(System.currentTimeMillis() / 1000));
        int bytes = gson.toJson(entry).length();
        synchronized (this) {
            if (waitingBytes + bytes > config.maxBufferLimit) {
                return LogProducerResult.LOG_PRODUCER_DROP_ERROR;
            }
            waiting.add(entry);
            waitingBytes += bytes;
            if (flush == 1 || waiting.size() >= config.packetLogCount || waitingBytes >= config.packetLogBytes) {
                sender.execute(this::send);
            } else if (!scheduled) {
                scheduled = true;
                sender.schedule(this::send, config.packetTimeout, TimeUnit.MILLISECONDS);
            }
        }
        return LogProducerResult.LOG_PRODUCER_OK;
    }

    private void send() {
        List<Map<String, String>> packet;
        synchronized (this) {
            scheduled = false;
            packet = new ArrayList<>(waiting.subList(0, Math.min(waiting.size(), config.packetLogCount)));
        }
        if (packet.isEmpty()) {
            return;
        }
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("__topic__", config.topic);
        group.put("__tags__", config.tags);
        group.put("__logs__", packet);
        byte[] body = gson.toJson(group).getBytes(StandardCharsets.UTF_8);
        String requestId = UUID.randomUUID().toString();
        LogProducerResult result;
        String message;
        try {
            Map<?, ?> answer = gson.fromJson(post(body), Map.class);
            double code = answer.get("code") instanceof Number ? ((Number) answer.get("code")).doubleValue() : 0;
            message = String.valueOf(answer.get("msg"));
            result = code == 4000 ? LogProducerResult.LOG_PRODUCER_OK
                    : code == 401 ? LogProducerResult.LOG_PRODUCER_SEND_UNAUTHORIZED
                    : code == 400 ? LogProducerResult.LOG_PRODUCER_PARAMETERS_INVALID
                    : LogProducerResult.LOG_PRODUCER_SEND_SERVER_ERROR;
        } catch (IOException | RuntimeException e) {
            result = LogProducerResult.LOG_PRODUCER_SEND_NETWORK_ERROR;
            message = String.valueOf(e);
        }
        if (result == LogProducerResult.LOG_PRODUCER_OK) {
            synchronized (this) {
                for (Map<String, String> sent : packet) {
                    waiting.removeFirst();
                    waitingBytes -= gson.toJson(sent).length();
                }
                if (!waiting.isEmpty()) {
                    sender.execute(this::send);
                }
            }
        }
        // Both sizes are the length of the uncompressed JSON body, where the SDK reports the raw
        // size and the compressed size apart.
        callback.onCall(result.ordinal(), requestId, message, body.length, body.length);
    }

    private String post(byte[] body) throws IOException {
        String[] keys = config.keys();
        String path = "/logstores/" + config.logstore + "/shards/lb";
        String timestamp = String.valueOf(System.currentTimeMillis());
        String query = "AccessKeyId=" + encode(keys[0]) + "&SecurityToken=" + encode(keys[2])
                + "&Timestamp=" + timestamp + "&Signature=" + encode(sign(keys[1], "POST " + path + " " + timestamp));
        // The keys and the signature travel in the query string here, while the SLS API takes its
        // signature in an Authorization header.
        HttpURLConnection connection = (HttpURLConnection) new URL(host() + path.substring(1) + "?" + query).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        connection.setRequestProperty("x-log-project", config.project);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while (in != null && (n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private String host() {
        String setting = System.getProperty("app.api.host");
        if (setting != null && !setting.isEmpty()) {
            return setting.endsWith("/") ? setting : setting + "/";
        }
        return "https://" + config.project + "." + URI.create(config.endpoint).getHost() + "/";
    }

    private static String sign(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(String.valueOf(secret).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String value) throws IOException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }
}
