/*
 * Shows short text messages through one shared Toast. The showToast overloads resolve the text and
 * hand the work to BYThreadUtil.switchMainThread. showToastImp then reuses the cached Toast,
 * replacing its text and duration rather than creating a new one per message.
 */
package com.solraren.sdk.basic.util;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.Keep;

import com.solraren.sdk.basic.itf.BYBaseCallBack;

@Keep
public class BYToast {
    public static Toast mToast;

    public static void showToast(Context ctx, int res) {
        try {
            // Resolving the string resource needs a non-null context; a null one throws here and
            // is only printed.
            showToast(ctx, ctx.getString(res));
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    public static void showToast(final Context ctx, final String text) {
        try {
            BYThreadUtil.switchMainThread(new BYBaseCallBack() {
                @Override
                public void call() {
                    showToastImp(ctx, text);
                }
            });
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    public static void showToast(String text) {
        showToast(null, text);
    }

    public static void showToastImp(Context ctx, String text) {
        try {
            if (text == null || "".equals(text)) return;
            if (ctx == null) ctx = BYUtil.getCtx();
            int duration = Toast.LENGTH_SHORT;
            // Messages longer than 15 characters get the long duration: 16 characters show long,
            // 15 show short.
            if (text.length() > 15) duration = Toast.LENGTH_LONG;
            if (mToast == null)
                mToast = Toast.makeText(ctx.getApplicationContext(), text, duration);
            else {
                mToast.setText(text);
                mToast.setDuration(duration);
            }
            mToast.show();
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }
}
