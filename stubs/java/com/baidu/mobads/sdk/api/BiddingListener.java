// Stand-in for the Baidu ad SDK's bidding report callback (com.baidu.mobads.sdk.api.BiddingListener).
package com.baidu.mobads.sdk.api;

import java.util.HashMap;

public interface BiddingListener {
    void onBiddingResult(boolean sent, String resultCode, HashMap<String, Object> extra);
}
