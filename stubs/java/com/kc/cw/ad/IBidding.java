// Stand-in for the native-ad SDK's bidding contract (com.kc.cw).
package com.kc.cw.ad;

public interface IBidding {
    void sendWinNotice(int winPrice);

    void sendLossNotice(int reason, String adnId, String adnPrice);
}
