package com.hihonor.mcs.media.datacenter.thumbmanager;

import android.graphics.Bitmap;

/**
 * Hears how a thumbnail request ended, on a thread of the client's pool.
 */
public interface ThumbResultCallback {
    void onThumbRequestFailed(String deviceId, String thumbRawKey, int thumbType, int errorCode);

    void onThumbRequestSuccess(String deviceId, String thumbRawKey, int thumbType, Bitmap bitmap);
}
