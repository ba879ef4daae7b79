// Stand-in for the aggregation SDK's image binder (com.kc): loadImage shows a served image, through the SDK's image
// cache, in the view that is the target when it is called.
package com.kc.dw.core.bquery;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.kc.dw.cache.CacheCallback;
import com.kc.dw.cache.ImageCache;
import com.kc.dw.core.utils.LogUtil;
import com.kc.dw.core.utils.SdkHandler;

public class BsLoader {
    public View target;

    public void loadImage(String url, boolean memoryCache) {
        ImageView view = (ImageView) target;
        ImageCache.load(url, new CacheCallback() {
            public void onStartDownload() {
            }

            public void onSuccess(Bitmap bitmap, byte[] data, boolean isGif) {
                SdkHandler.runOnMainThread(() -> view.setImageBitmap(bitmap));
            }

            public void onFailure(int code) {
                LogUtil.w("BsLoader", "no image " + url + ": " + code);
            }
        });
    }
}
