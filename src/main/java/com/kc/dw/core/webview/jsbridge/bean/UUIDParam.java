/*
 * Serializable base for the other bridge beans here, supplying the uuid string they all inherit
 * through a public field and getter.
 */
package com.kc.dw.core.webview.jsbridge.bean;

import java.io.Serializable;

import androidx.annotation.Keep;

@Keep
public class UUIDParam implements Serializable {

    public static final long serialVersionUID = 1L;

    public String uuid;

    public String getUuid() {
        return uuid;
    }
}
