// Part of the stand-in for the app's API server (see ApiServer): the upload server, which keeps the files
// that pages upload and serves them back.
package standin;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class UploadEndpoints {

    public static void register(ApiServer server) {
        Map<String, byte[]> files = new LinkedHashMap<>();

        // A picture as the multipart part "image": kept, and answered with the URL it is read back at.
        server.on("uploadCenter/image/upload", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("imageUrl", store(server, files, call, "image"));
            return answer;
        });

        // A video as the part "video": kept, and answered with its URL (the server makes no cover picture).
        server.on("uploadCenter/video/upload", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("videoUrl", store(server, files, call, "video"));
            answer.addProperty("thumbUrl", "");
            return answer;
        });

        // A picture as the part "file" into the bucket the part "bucket" names (a white-screen snapshot): kept,
        // and answered with its URL.
        server.on("uploadCenter/oss/update/file", call -> {
            Part bucket = parts(call).get("bucket");
            if (bucket == null || bucket.data.length == 0) {
                throw new ApiServer.ApiError(4001, "没有存储桶");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("url", store(server, files, call, "file"));
            return answer;
        });

        // The bytes of a file kept before.
        server.on("uploadCenter/file", call -> {
            byte[] file = files.get(call.param("id", ""));
            if (file == null) {
                throw new ApiServer.ApiError(404, "no such file");
            }
            return file;
        });
    }

    private static String store(ApiServer server, Map<String, byte[]> files, ApiServer.Call call, String part)
            throws ApiServer.ApiError {
        Map<String, Part> parts = parts(call);
        Part file = parts.get(part);
        if (file == null || file.fileName == null || file.data.length == 0) {
            throw new ApiServer.ApiError(4001, "没有上传文件");
        }
        String id = files.size() + 1 + "-" + file.fileName;
        files.put(id, file.data);
        System.out.println("[stand-in server] stored " + id + " (" + file.data.length + " bytes)");
        return server.baseUrl() + "uploadCenter/file?id=" + id;
    }

    static class Part {
        String fileName;
        byte[] data;
    }

    /**
     * The parts of a multipart/form-data body, by name.
     */
    static Map<String, Part> parts(ApiServer.Call call) {
        Map<String, Part> parts = new HashMap<>();
        String type = call.headers.getOrDefault("content-type", "");
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        byte[] boundary = ("--" + type.substring(at + 9).trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = call.bytes;
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headerStart = start + boundary.length + 2;
            int next = indexOf(body, boundary, headerStart);
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            if (next < 0 || headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            Part part = new Part();
            part.fileName = field(headers, "filename=\"");
            part.data = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            parts.put(field(headers, " name=\""), part);
            start = next;
        }
        return parts;
    }

    private static String field(String headers, String name) {
        int at = headers.indexOf(name);
        return at < 0 ? null : headers.substring(at + name.length(), headers.indexOf('"', at + name.length()));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
