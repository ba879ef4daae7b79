// Stand-in for the Huawei ads SDK's close-button listener (com.huawei.hms.ads.AdCloseBtnClickListener).
package com.huawei.hms.ads;

public interface AdCloseBtnClickListener {
    void onCloseBtnClick();
}
