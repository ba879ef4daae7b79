/*
 * Adds nothing to the push SDK's PushService; it only declares an app-owned subclass.
 */
package com.obdatix.mobile.push;

import com.igexin.sdk.PushService;

public class GeTuiPushService extends PushService {
}
