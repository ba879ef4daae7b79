package com.hihonor.mcs.media.datacenter.thumbmanager;

import android.graphics.Bitmap;

/**
 * Hears how a portrait crop request ended, on a thread of the client's pool.
 */
public interface LocalPortraitCropCallback {
    void onPortraitCropFailed(String groupTag, int errorCode);

    void onPortraitCropSuccess(String groupTag, Bitmap bitmap);
}
