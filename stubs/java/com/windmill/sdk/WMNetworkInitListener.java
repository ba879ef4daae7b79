// Stand-in for the Windmill / Sigmob SDK's per-network init listener (com.windmill.sdk.WMNetworkInitListener).
package com.windmill.sdk;

public interface WMNetworkInitListener {
    void onNetworkInitBefore(int channelId, Object extra);

    void onNetworkInitFailed(int channelId, int errorCode, String msg);

    void onNetworkInitSuccess(int channelId);
}
