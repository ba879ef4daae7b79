/*
 * Lets a page pick a video from the album and get its file path, plus an access URL when asked.
 * The returnAccessUrl flag is parsed, MediaPicker.selectVideo opens the picker, and the callback
 * turns the chosen paths into the reply.
 */
package app.bridge.plugin;

import android.app.Activity;
import android.text.TextUtils;

import app.bridge.media.MediaPickCallback;
import app.bridge.media.MediaPicker;
import app.base.jsbridge.handler.BridgeHandler;
import sdk.annotation.JsBridgeClass;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@JsBridgeClass(name = "selectVideoFileFromAlbum")
public class SelectVideoFileFromAlbum extends BridgeHandler {
    @Override
    public void onCall(String data, CallBackFunction callBackFunction) {
        // Stays false when data is not a JSON object, so a malformed request still opens the
        // picker.
        boolean returnAccessUrl = false;
        try {
            returnAccessUrl = (new JSONObject(data)).optBoolean("returnAccessUrl", false);
        } catch (JSONException ignored) {
        }
        final boolean needAccessUrl = returnAccessUrl;
        // 从相册选择视频
        MediaPicker.selectVideo((Activity) context, 0, new MediaPickCallback() {
            @Override
            public void success(@androidx.annotation.NonNull List<String> filePathList) {
                Map<String, Object> result = new HashMap<>();
                // An empty selection replies with an empty success map; each picked file becomes a
                // map with path and, when requested, url.
                if (!filePathList.isEmpty()) {
                    List<Map<String, Object>> paths = new ArrayList<>();
                    for (String filePath : filePathList) {
                        Map<String, Object> stringMap = new HashMap<>();
                        stringMap.put("path", filePath);
                        if (needAccessUrl) {
                            String accessUrl = registerFilePath(filePath, "video/*");
                            if (!TextUtils.isEmpty(accessUrl)) {
                                stringMap.put("url", accessUrl);
                            }
                        }
                        paths.add(stringMap);
                    }
                    result.put("fileList", paths);
                }
                callBackFunction.onCallBack(successResult(result));
            }

            @Override
            public void cancel(String content) {
                // Cancellation answers 2 and a picker error answers 1, both carrying the picker's
                // text.
                callBackFunction.onCallBack(result(2, content, null));
            }

            @Override
            public void error(@androidx.annotation.NonNull String errorString) {
                callBackFunction.onCallBack(result(1, errorString, null));
            }
        });
    }
}
