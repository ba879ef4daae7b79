// Stand-in for the device-identifier (OAID) SDK of the mobile security alliance, served by no
// registry. The phone's identifier service is not here, so this one plays it: the device's OAID is
// a name-based UUID of the device's build fingerprint, model and maker, the same on every ask on one
// device and different on another. A non-empty certificate is accepted.
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {
    /** Result code of InitSdk when the ids were handed to the listener. */
    public static final int INIT_INFO_RESULT_OK = 1008614;

    public static boolean InitCert(Context context, String cert) {
        return !TextUtils.isEmpty(cert);
    }

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        String oaid = UUID.nameUUIDFromBytes(("oaid/" + Build.FINGERPRINT + "/" + Build.MODEL + "/" + Build.MANUFACTURER)
                .getBytes(StandardCharsets.UTF_8)).toString();
        if (listener != null) {
            listener.onSupport(new IdSupplier() {
                @Override
                public boolean isSupported() {
                    return true;
                }

                @Override
                public String getOAID() {
                    return oaid;
                }
            });
        }
        return INIT_INFO_RESULT_OK;
    }
}
