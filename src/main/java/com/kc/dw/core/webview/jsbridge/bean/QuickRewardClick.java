/*
 * Holds a press position, a release position and an msec value alongside the inherited uuid; with
 * no getters, readers use the public fields.
 */
package com.kc.dw.core.webview.jsbridge.bean;

import androidx.annotation.Keep;

@Keep
public class QuickRewardClick extends UUIDParam {

    public static final long serialVersionUID = 1L;
    //按下位置的X坐标
    public int down_x;
    //按下位置的Y坐标
    public int down_y;
    public int msec;
    //抬起位置的X坐标
    public int up_x;
    //抬起位置的Y坐标
    public int up_y;

}
