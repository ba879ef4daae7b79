/*
 * Reuses every BaseAdSlot field unchanged as a bridge parameter type; @Keep keeps shrinkers from
 * removing or renaming it.
 */
package com.kc.dw.core.webview.jsbridge.bean;

import com.kc.dw.core.ad.BaseAdSlot;

import androidx.annotation.Keep;

@Keep
public class AdSlotParam extends BaseAdSlot {
}
