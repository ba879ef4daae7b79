/*
 * Serves registered local files to a WebView under a fixed https base URL. Callers register a
 * short path with a file path and MIME type and get back the full URL. Later, handle looks that
 * path up in the shared map and streams the file. Unregistered paths, missing files and read
 * errors all yield null. onDestroy empties every registration.
 */
package com.obdatix.offline.webAsset;

import android.webkit.WebResourceResponse;

import androidx.webkit.WebViewAssetLoader;

import app.offline.log.AdLogger;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * 本地文件到Web的转换，交给WebView处理
 */
public class LocalFileHandler implements WebViewAssetLoader.PathHandler {
    public static final String LOCAL_SEGMENT = "local";
    public static final String LOCAL_PATH_PREFIX = "/" + LOCAL_SEGMENT + "/";
    public static final String APPRES_HOST = "res.app.example" ;
    public static final String LOCAL_BASE_URL = "https://" + APPRES_HOST + LOCAL_PATH_PREFIX ;
    /**
     * register and unregister always store and remove keys with a leading slash. handle looks up
     * the path exactly as it is given, with no slash added.
     */
    public final Map<String, LocalFileInfo> registeredFiles = new HashMap<>();

    @Override
    public WebResourceResponse handle(String path) {
        LocalFileInfo fileInfo = registeredFiles.get(path);
        if (fileInfo == null) {
            return null;
        }
        try {
            File file = new File(fileInfo.filePath);
            if (!file.exists()) {
                return null;
            }

            Map<String, String> headers = new HashMap<>();
            // The length is taken from the file on disk at this moment. The wildcard origin header
            // lets pages from any origin read the response.
            headers.put("Content-Length", String.valueOf(file.length()));
            headers.put("Content-Type", fileInfo.mimeType);
            headers.put("Access-Control-Allow-Origin", "*");

            InputStream inputStream = Files.newInputStream(file.toPath());
            // The open stream goes to the WebView response, which reads from it. The charset is
            // always UTF-8, whatever the MIME type.
            WebResourceResponse response = new WebResourceResponse(fileInfo.mimeType, StandardCharsets.UTF_8.name(), inputStream);
            response.setResponseHeaders(headers);
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            AdLogger.e("LocalFileHandler","LocalFileHandler异常："+e.getMessage());
        }

        return null;
    }

    public void onDestroy(){
        registeredFiles.clear();
    }

    /**
     * 注册本地文件
     *
     * @param path 注册短路径（不含域名）
     * @param localFileInfo 信息
     * @return 注册后完整路径（含域名）
     */
    public  String registerFilePath(String path, LocalFileInfo localFileInfo) {
        // Adds a leading slash, so "a.js" is stored as "/a.js". Registering the same path again
        // replaces the earlier file info.
        String localPath = path;
        if (!localPath.startsWith("/")) {
            localPath = "/" + localPath;
        }

        registeredFiles.put(localPath, localFileInfo);
        return LOCAL_BASE_URL + localPath;
    }

    /**
     * Normalizes the path the same way register does, so "a.js" and "/a.js" remove the same entry.
     */
    public void unregister(String path) {
        if (!path.startsWith("/")) {
            path = "/" + path;
        }

        registeredFiles.remove(path);
    }

    public static class LocalFileInfo {
        public String filePath;
        public String mimeType;

        public LocalFileInfo(String filePath, String mimeType) {
            this.filePath = filePath;
            this.mimeType = mimeType;
        }
    }
}
