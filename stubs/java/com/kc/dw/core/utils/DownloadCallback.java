// Stand-in for the aggregation SDK's bitmap download callback (com.kc).
package com.kc.dw.core.utils;

import android.graphics.Bitmap;

import java.io.IOException;

public interface DownloadCallback {
    void onStartDownload();

    void onSuccess(byte[] data, Bitmap bitmap, Bitmap bitmap2, boolean gif) throws IOException;

    void onFailure(int code, IOException cause);

    void onTimeout(int code, IOException cause);
}
