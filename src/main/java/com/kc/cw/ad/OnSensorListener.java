package com.kc.cw.ad;

import androidx.annotation.Keep;

/**
 * This interface is use for receiving callbacks from ads displays with motion behaviors.
 */
@Keep
public interface OnSensorListener {
    /**
     * This method will be invoked when the ad is displayed with the user acceleration sensor.
     *
     * @param sensorType the sensor event type
     * @param sensorMsg  the sensor message
     * @param csValue    the csValue
     */
    void onShakeTrigger(int sensorType, String sensorMsg, String csValue);
}
