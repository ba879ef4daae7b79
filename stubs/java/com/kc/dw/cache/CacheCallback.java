// Stand-in for the aggregation SDK's image-cache callback (com.kc).
package com.kc.dw.cache;

import android.graphics.Bitmap;

public interface CacheCallback {
    void onStartDownload();

    void onSuccess(Bitmap bitmap, byte[] data, boolean isGif);

    void onFailure(int code);
}
