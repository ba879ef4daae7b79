// Stand-in for the Aliyun SLS Android producer SDK (no registry serves it): told the result of each packet sent.
package com.aliyun.sls.android.producer;

public interface LogProducerCallback {
    void onCall(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes);
}
