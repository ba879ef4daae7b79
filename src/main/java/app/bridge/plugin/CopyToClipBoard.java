/*
 * Copies text from a page to the system clipboard: onCall parses the request bean and answers the
 * page, while the static copyToClipboard does the write.
 */
package app.bridge.plugin;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import b.e0.jsbridge.JsBridgeConstants;
import app.base.jsbridge.handler.BridgeHandler;
import sdk.annotation.JsBridgeClass;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import com.obdatix.biz.jsbridge.bean.CopyToClipBoardBean;

@JsBridgeClass(name = "copyToClipBoard")
public class CopyToClipBoard extends BridgeHandler {

    @Override
    public void onCall(String data, CallBackFunction callBackFunction) {
        try {
            CopyToClipBoardBean copyToClipBoardBean = JsBridgeConstants.gson.fromJson(data, CopyToClipBoardBean.class);
            // Empty or missing content still answers code 0, with a different message, and nothing
            // is copied.
            if (TextUtils.isEmpty(copyToClipBoardBean.getContent())) {
                callBackFunction.onCallBack(result(0, "复制文本为空", null));
            } else {
                copyToClipboard(context, copyToClipBoardBean.getContent());
                callBackFunction.onCallBack(result(0, "操作成功", null));
            }
        } catch (Exception e) {
            // Any failure, including a null bean when data is empty, answers -1 with the
            // exception's message.
            callBackFunction.onCallBack(result(-1, e.getMessage(), null));
        }
    }

    public static void copyToClipboard(Context context, String str) {
        if (TextUtils.isEmpty(str)) return;
        // The clipboard is written only on the main thread; from any other thread the method
        // returns without copying, and errors from the clipboard service are swallowed.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            try {
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("Label", str));
            } catch (Exception ignored) {
            }
        }
    }

}
