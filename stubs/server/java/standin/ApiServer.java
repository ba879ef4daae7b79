// Stand-in for the app's API server, which is outside this project: a small HTTP server on 127.0.0.1 that
// answers the app's endpoints from its own in-memory state, seeded from stubs/server/data.json.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers each call with the app's envelope {"code", "msg", "success", "data"}; code 4000 means success.
 * Every call is kept in {@link #calls}, so a test can check what the app sent.
 */
public class ApiServer {
    public static final String DATA_FILE = "stubs/server/data.json";
    public static final int OK = 4000;

    public JsonObject state;
    public final Map<String, Endpoint> endpoints = new LinkedHashMap<>();
    public final List<Call> calls = Collections.synchronizedList(new ArrayList<>());
    public final Gson gson = new Gson();
    public HttpServer server;
    /**
     * The last SMS code "sent" to a phone, as its owner would read it.
     */
    public volatile String lastSmsCode;

    public interface Endpoint {
        Object answer(Call call) throws ApiError;
    }

    /**
     * An answer with another code than 4000.
     */
    public static class ApiError extends Exception {
        public final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /**
     * One request: its path, the form or query fields, and a JSON body when it had one.
     */
    public static class Call {
        public String method;
        public String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        /** The request's headers, by lower-case name. */
        public final Map<String, String> headers = new LinkedHashMap<>();
        public JsonElement body;
        /** The body as it came. */
        public String text;
        /** The body's bytes (a multipart upload's files). */
        public byte[] bytes;

        public String param(String name, String defaultValue) {
            String value = params.get(name);
            return value == null ? defaultValue : value;
        }
    }

    public ApiServer() throws IOException {
        reset();
    }

    /**
     * Back to the state of the data file, forgetting the calls.
     */
    public synchronized void reset() throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(DATA_FILE), StandardCharsets.UTF_8)) {
            state = JsonParser.parseReader(reader).getAsJsonObject();
        }
        endpoints.clear();
        calls.clear();
        Endpoints.register(this);
    }

    /**
     * Replaces one top-level entry of the state with the given JSON.
     */
    public synchronized void setState(String key, String json) {
        state.add(key, JsonParser.parseString(json));
    }

    /**
     * One top-level entry of the state as JSON text (tests run in another class loader than Gson's here).
     */
    public synchronized String getState(String key) {
        return String.valueOf(state.get(key));
    }

    public void setSwitch(int type, String value) {
        synchronized (this) {
            state.getAsJsonObject("switches").addProperty(String.valueOf(type), value);
        }
    }

    public int callCount(String path) {
        return callsTo(path.startsWith("/") ? path : "/" + path).size();
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path.startsWith("/") ? path : "/" + path, endpoint);
    }

    /**
     * Starts on a free port of 127.0.0.1 and returns the base URL the app must use.
     */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    public List<Call> callsTo(String path) {
        List<Call> matching = new ArrayList<>();
        synchronized (calls) {
            for (Call call : calls) {
                if (call.path.equals(path)) {
                    matching.add(call);
                }
            }
        }
        return matching;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Call call = new Call();
        call.method = exchange.getRequestMethod();
        call.path = exchange.getRequestURI().getPath();
        exchange.getRequestHeaders().forEach((name, values) -> call.headers.put(name.toLowerCase(), values.get(0)));
        parseForm(exchange.getRequestURI().getRawQuery(), call.params);
        call.bytes = readAll(exchange.getRequestBody());
        String body = new String(call.bytes, StandardCharsets.UTF_8);
        call.text = body;
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("json") && !body.isEmpty()) {
            call.body = JsonParser.parseString(body);
        } else if (!body.isEmpty() && (type == null || !type.startsWith("multipart/"))) {
            parseForm(body, call.params);
        }
        calls.add(call);
        System.out.println("[stand-in server] " + call.method + " " + call.path + " " + call.params
                + (call.body != null ? " " + call.body : ""));

        String page = webPage(call.path);
        if (page != null) {
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            byte[] bytes = page.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            return;
        }
        Endpoint endpoint = endpoints.get(call.path);
        if (endpoint == null) {
            byte[] notFound = "{\"code\":404,\"msg\":\"no such endpoint\",\"success\":false}".getBytes(StandardCharsets.UTF_8);
            reply(exchange, 404, notFound);
            return;
        }
        JsonObject envelope = new JsonObject();
        try {
            Object data;
            synchronized (this) {
                data = endpoint.answer(call);
            }
            if (data instanceof byte[]) {
                exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
                exchange.sendResponseHeaders(200, ((byte[]) data).length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write((byte[]) data);
                }
                return;
            }
            envelope.addProperty("code", OK);
            envelope.addProperty("msg", "success");
            envelope.addProperty("success", true);
            envelope.add("data", gson.toJsonTree(data));
        } catch (ApiError e) {
            envelope.addProperty("code", e.code);
            envelope.addProperty("msg", e.getMessage());
            envelope.addProperty("success", false);
        } catch (RuntimeException e) {
            e.printStackTrace();
            envelope.addProperty("code", 500);
            envelope.addProperty("msg", String.valueOf(e));
            envelope.addProperty("success", false);
        }
        reply(exchange, 200, gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The HTML the state serves at a path of the web host ("webPages"), or null.
     */
    public synchronized String webPage(String path) {
        JsonObject pages = state.getAsJsonObject("webPages");
        return pages != null && pages.has(path) ? pages.get(path).getAsString() : null;
    }

    private static void reply(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Runs the server alone, for trying the app against it by hand: prints its base URL.
     */
    public static void main(String[] args) throws IOException {
        System.out.println(new ApiServer().start());
    }
}
