/*
 * Bridge parameter that adds a deep_link string to the uuid inherited from UUIDParam, exposed as a
 * public field and a getter.
 */
package com.kc.dw.core.webview.jsbridge.bean;

import androidx.annotation.Keep;

@Keep
public class CheckAppInstallParam extends UUIDParam {

    public static final long serialVersionUID = 1L;
    public String deep_link;


    public String getDeep_link() {
        return deep_link;
    }
}
