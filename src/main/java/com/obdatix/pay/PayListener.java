package com.obdatix.pay;

/**
 * The outcome of a payment: paid, cancelled by the user, waiting for the payment service, or
 * failed with the service's message and code.
 */
public interface PayListener {
    void onPaySuccess();

    void onPayCancel();

    void onPayWaiting();

    void onPayFailure(String msg, String code);
}
