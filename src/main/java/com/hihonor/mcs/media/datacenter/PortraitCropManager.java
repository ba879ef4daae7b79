package com.hihonor.mcs.media.datacenter;

import android.graphics.Bitmap;

import com.hihonor.mcs.media.datacenter.thumbmanager.LocalPortraitCropCallback;
import com.hihonor.mcs.media.datacenter.thumbmanager.PortraitCropResult;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Keeps portrait crop callbacks by request id until their result arrives, then runs them on its
 * own pool.
 */
public class PortraitCropManager {
    public static final String TAG = "PortraitThumbnailManager";

    public static final int THREAD_POOL_CONFIG_CORE_SIZE = 1;

    public static final int THREAD_POOL_CONFIG_MAX_SIZE = 4;

    public static final int THREAD_POOL_CONFIG_KEEP_ALIVE_TIME = 60;

    public static PortraitCropManager sInstance = new PortraitCropManager();

    public final Object mAccessLock = new Object();

    /**
     * HashMap is not thread-safe, so every access holds mAccessLock.
     */
    public Map<Integer, LocalPortraitCropCallback> mThumbRequests = new HashMap<>();

    /**
     * The unbounded queue never rejects, so no thread beyond the core one is started. Callbacks
     * run one at a time, in submission order.
     */
    public ThreadPoolExecutor mThreadPool =
        new ThreadPoolExecutor(THREAD_POOL_CONFIG_CORE_SIZE, THREAD_POOL_CONFIG_MAX_SIZE,
                THREAD_POOL_CONFIG_KEEP_ALIVE_TIME, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    public static PortraitCropManager getInstance() {
        return sInstance;
    }

    /**
     * dispatch an failed request
     *
     * @param groupTag     the group the request belong to
     * @param callback     the callback interface for current request
     * @param errorCode    the error code
     */
    public void dispatchRequestFailed(String groupTag, LocalPortraitCropCallback callback, int errorCode) {
        // Runs on the pool without touching the saved requests, so a callback saved for the same
        // request stays in the map.
        mThreadPool.submit(() -> {
            callback.onPortraitCropFailed(groupTag, errorCode);
        });
    }

    /**
     * dispatch a request result to its saved callback on the thread pool
     *
     * @param requestId the request id
     * @param result the request result
     */
    public void onRequestResult(int requestId, PortraitCropResult result) {
        LocalPortraitCropCallback callback;
        synchronized (mAccessLock) {
            // Lookup and removal happen under one lock, so each saved callback is delivered at
            // most once. Unknown or repeated ids return silently.
            callback = mThumbRequests.remove(requestId);
        }
        if (callback == null) {
            return;
        }

        // The callback is already removed here, so a null result means it is never called.
        if (result == null) {
            return;
        }

        if (result.getErrorCode() != 0) {
            mThreadPool.submit(() -> {
                callback.onPortraitCropFailed(result.getGroupTag(), result.getErrorCode());
            });
        } else {
            mThreadPool.submit(() -> {
                Bitmap bitmap = result.getBitmap();
                new StringBuilder().append("onRequestResult: start to call success: len ").append(bitmap == null ? 0 : bitmap.getByteCount()).toString();
                callback.onPortraitCropSuccess(result.getGroupTag(), bitmap);
            });
        }
    }

    /**
     * save an request for a later response
     *
     * @param requestId the request id
     * @param callback the callback interface
     */
    public void saveThumbRequest(int requestId, LocalPortraitCropCallback callback) {
        synchronized (mAccessLock) {
            // Saving an id again replaces the earlier callback, which will then never be called.
            mThumbRequests.put(requestId, callback);
            String sb = "saveThumbRequest: request size = " +
                    mThumbRequests.size();
        }
    }
}
