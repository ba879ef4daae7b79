// Stand-in for the Aliyun SLS Android producer SDK (no registry serves it): the outcome of adding or sending logs.
package com.aliyun.sls.android.producer;

/**
 * The callback's result code is the ordinal.
 */
public enum LogProducerResult {
    LOG_PRODUCER_OK,
    LOG_PRODUCER_DROP_ERROR,
    LOG_PRODUCER_SEND_NETWORK_ERROR,
    LOG_PRODUCER_SEND_UNAUTHORIZED,
    LOG_PRODUCER_SEND_SERVER_ERROR,
    LOG_PRODUCER_PARAMETERS_INVALID;

    public static LogProducerResult fromInt(int code) {
        return code >= 0 && code < values().length ? values()[code] : LOG_PRODUCER_SEND_SERVER_ERROR;
    }
}
