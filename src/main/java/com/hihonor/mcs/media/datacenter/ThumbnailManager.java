/*
 * Matches asynchronous thumbnail results to the callbacks that asked for them and runs those
 * callbacks on a small worker pool. A caller registers a callback under a request id with
 * saveThumbRequest. When onRequestResult later receives that id, the entry is removed under
 * mAccessLock and the callback gets success or failure based on the result's error code.
 * dispatchRequestFailed reports a failure straight from the request's fields without touching the
 * map.
 */
package com.hihonor.mcs.media.datacenter;

import com.hihonor.mcs.media.datacenter.thumbmanager.ThumbRequest;
import com.hihonor.mcs.media.datacenter.thumbmanager.ThumbResultCallback;
import com.hihonor.mcs.media.datacenter.thumbmanager.ThumbResultData;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThumbnailManager {
    public static final String TAG = "ThumbnailManager";

    public static final int THREAD_POOL_CONFIG_CORE_SIZE = 1;

    public static final int THREAD_POOL_CONFIG_MAX_SIZE = 4;

    public static final int THREAD_POOL_CONFIG_KEEP_ALIVE_TIME = 60;

    public static ThumbnailManager sInstance = new ThumbnailManager();

    public final Object mAccessLock = new Object();

    /**
     * Pending callbacks keyed by request id; a later put with the same id replaces the earlier
     * callback, which then never fires.
     */
    public Map<Integer, ThumbResultCallback> mThumbRequests = new HashMap<>();

    public ThreadPoolExecutor mThreadPool;

    public ThumbnailManager() {
        // Because the queue is unbounded, tasks wait in it instead of starting threads beyond the
        // single core thread, so callbacks run one after another in submission order.
        mThreadPool =
            new ThreadPoolExecutor(THREAD_POOL_CONFIG_CORE_SIZE, THREAD_POOL_CONFIG_MAX_SIZE,
                THREAD_POOL_CONFIG_KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>());
    }

    public static ThumbnailManager getInstance() {
        return sInstance;
    }

    /**
     * dispatch an failed request
     *
     * @param request    the request
     * @param callback   the callback interface for current request
     * @param errorCode the error code
     */
    public void dispatchRequestFailed(ThumbRequest request, ThumbResultCallback callback, int errorCode) {
        mThreadPool.submit(() -> {
            callback.onThumbRequestFailed(request.getDestDeviceId(), request.getThumbRawKey(),
                    request.getThumbType(), errorCode);
        });
    }

    /**
     * dispatch a request result to its saved callback on the thread pool
     *
     * @param requestId the request id
     * @param resultData the request result
     */
    public void onRequestResult(int requestId, ThumbResultData resultData) {
        ThumbResultCallback callback;
        synchronized (mAccessLock) {
            // Removing inside the lock means each saved callback is taken at most once, even if
            // two results arrive for the same id.
            callback = mThumbRequests.remove(requestId);
        }
        // A result for an unknown or already answered id is dropped.
        if (callback == null) {
            return;
        }

        // A null result is dropped too, after the entry is already gone, so that callback is never
        // called.
        if (resultData == null) {
            return;
        }

        // Any nonzero error code counts as failure; 0 is success.
        if (resultData.getErrorCode() != 0) {
            mThreadPool.submit(() -> {
                callback.onThumbRequestFailed(resultData.getDeviceId(), resultData.getThumbRawKey(),
                        resultData.getThumbType(), resultData.getErrorCode());
            });
        } else {
            mThreadPool.submit(() -> {
                callback.onThumbRequestSuccess(resultData.getDeviceId(), resultData.getThumbRawKey(),
                        resultData.getThumbType(), resultData.getBitmap());
            });
        }
    }

    /**
     * save an request for a later response
     *
     * @param requestId the request id
     * @param callback the callback interface
     */
    public void saveThumbRequest(int requestId, ThumbResultCallback callback) {
        synchronized (mAccessLock) {
            mThumbRequests.put(requestId, callback);
            String sb = "saveThumbRequest: request size = " +
                    mThumbRequests.size();
        }
    }
}
