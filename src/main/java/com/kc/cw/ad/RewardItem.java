package com.kc.cw.ad;

import androidx.annotation.Keep;

/**
 * {@link RewardItem} is an interface used to handle the reward content description received from
 * the server after an incentivized ad is completed.
 */
@Keep
public interface RewardItem {

    /**
     * Indicates the amount of the reward.
     *
     * @return amount the amount of the reward.
     */
    int getAmount();

    /**
     * Indicates the type of the reward.
     *
     * @return type the type of the reward item.
     */
    String getType();
}
