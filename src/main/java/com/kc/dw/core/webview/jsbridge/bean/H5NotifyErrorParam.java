/*
 * Carries an error code and message alongside the inherited uuid; if neither is set, code stays 0
 * and message stays null.
 */
package com.kc.dw.core.webview.jsbridge.bean;

import androidx.annotation.Keep;

@Keep
public class H5NotifyErrorParam extends UUIDParam {

    public static final long serialVersionUID = 1L;
    public int code;
    public String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
