// Stand-in for the Huawei ads SDK's bidding report callback (com.huawei.hms.ads.ReportUrlListener).
package com.huawei.hms.ads;

public interface ReportUrlListener {
    void reportSuccess();

    void reportFailed(String msg, int code);
}
