/*
 * Returns the device's Android id. It prefers the value AppDeviceUtil saved earlier, and it saves
 * a freshly read id for later calls.
 */
package app.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * The device's Android id, read once and kept with the other device infos.
 */
public class DeviceUtil {
    @SuppressLint("HardwareIds")
    public static String androidId(Context context) {
        String saved = AppDeviceUtil.getSavedDeviceInfo(context, "androidId");
        if (!TextUtils.isEmpty(saved)) {
            return saved;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            AppDeviceUtil.saveAndroidId(context, androidId);
        }
        // Never returns null. A missing id becomes an empty string, which is not saved, so the
        // next call reads the system setting again.
        return androidId == null ? "" : androidId;
    }
}
