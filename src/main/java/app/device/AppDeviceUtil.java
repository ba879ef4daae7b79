/*
 * Gathers and caches device identifiers, and opens other apps, links and system screens for the
 * rest of the app. Identifiers such as oaid, zxid, android id and a config device id are stored as
 * strings in the "QtsDeviceInfo" preferences through saveDeviceInfo and read back through
 * getSavedDeviceInfo. Asynchronous SDK callbacks from MdidSdkHelper and ZXManager write values
 * there that the synchronous getters return later; until a value has been saved, those getters
 * return an empty string. A random fallbackDeviceId is created per process and persisted the first
 * time it is needed, so the stored id stays stable. The other static methods build intents for
 * schemes, dialers, settings and installed packages, and two of them call backend APIs through
 * ApiServiceFactory with RxJava.
 */
package app.device;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.constants.AppConstants;
import base.core.common.util.report.ReportConstants;
import base.core.common.util.log.AppLogger;
import app.config.ConfigManager;
import com.obdatix.http.ApiServiceFactory;
import com.obdatix.common.api.MiniAppApi;
import com.obdatix.common.rx.transformer.RequestLoadingHelper;
import app.env.config.EnvConfig;
import base.system.device.permission.SystemPermiseDealUtils;
import toast.ToastUtils;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;
import retrofit2.Response;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.obdatix.common.commonpage.PageFragment;
import com.obdatix.common.entity.DingRobot;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zx.sdk.api.Callback;
import com.zx.sdk.api.PermissionCallback;
import com.zx.sdk.api.ZXID;
import com.zx.sdk.api.ZXIDChangedListener;
import com.zx.sdk.api.ZXIDListener;
import com.zx.sdk.api.ZXManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppDeviceUtil {

    /**
     * Holds the result of MdidSdkHelper.InitCert in dealMiitDeviceId; while false, each call tries
     * the cert setup again, and once true, later calls skip it.
     */
    public static boolean certInitialized = false;
    public static String emptyImeiSuffix = "~0000000000000000";
    public static String emptyImeiPrefix = "000000000000000~";
    /**
     * Created once per class load as a fixed prefix followed by a random UUID with its dashes
     * removed, so 32 hex characters follow the prefix. The value changes on every process start,
     * so getIMEI and getPrePrivacyAgreeDeviceId persist it the first time they need it and then
     * keep returning the stored copy.
     */
    public static String fallbackDeviceId = "qts" + UUID.randomUUID().toString().replace("-", "");
    /**
     * Tag used only by the error log in launchQQChat.
     */
    public static final String LOG_TAG = "i";

    /**
     * Both ZX listeners registered in setupZXId arrive here; updateZxid keeps the previous value
     * as last_zxid.
     */
    public static void onZxidReceived(ZXID zxid, Context context) {
        updateZxid(zxid, context);
    }

    /**
     * Called from the success callback in getOaidByZX; updateOaid writes only when the value
     * differs from the stored one.
     */
    public static void onOaidReceived(Context context, String oaid) {
        updateOaid(context, oaid);
    }

    /**
     * Reads one key from the "QtsDeviceInfo" preference file. It returns "" for a null context, an
     * empty key, a missing entry or any exception, and a stored empty string also comes back as
     * "". Every device-info getter in this class goes through here.
     */
    public static String getSavedDeviceInfo(Context context, String key) {
        String value = "";
        try {
            if (context != null && !TextUtils.isEmpty(key)) {
                value = SPUtil.getStringValue(context, "QtsDeviceInfo", key, "");
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns true only when some activity resolves an ACTION_VIEW intent for the parsed string.
     * Empty input returns false before parsing, and any exception, for example from a null
     * context, also yields false.
     */
    public static boolean canHandleScheme(Context context, String scheme) {
        boolean can;
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
            can = intent.resolveActivity(context.getPackageManager()) != null;
        } catch (Exception e) {
            can = false;
        }
        return can;
    }

    /**
     * Same resolution test as canHandleScheme but with a fixed scheme and no try block, so a null
     * context throws instead of returning false.
     */
    public static boolean checkAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * Builds one dash-separated line: a fixed prefix, then app code, build tag and app version,
     * then model, brand, product, system version and SDK version from DBUtil. warningApiSignFailed
     * sends this text.
     */
    public static String buildSignFailedMessage() {
        StringBuffer sb = new StringBuffer();
        sb.append("验签失败了-").
                append(ReportConstants.appCode).
                append("-").
                append(AppConstants.BUILD_TAG).
                append("-").
                append(ApiHosts.appVersion).
                append("-").
                append(DBUtil.getSystemModel()).
                append("-").
                append(DBUtil.getSystemBrand()).
                append("-").
                append(DBUtil.getSystemProduct()).
                append("-").
                append(DBUtil.getSystemVersion()).
                append("-").
                append(DBUtil.getSdkVersion());
        return sb.toString();
    }

    /**
     * Sets up the device-identifier SDK and stores its oaid asynchronously. The cert key comes
     * from ConfigManager, and InitCert runs until it first succeeds, while InitSdk runs on every
     * call. Only Error is caught, not Exception, so a linkage failure inside the SDK is printed
     * and the method returns normally.
     */
    public static void dealMiitDeviceId(Context context) {
        if (!certInitialized) {
            try {
                String apilcenseKey = ConfigManager.getValue(ConfigManager.CONFIG_SF, "", AppConstants.CERT_CONFIG_GROUP, "certGroup");
                // A failed InitCert leaves the flag false, so the next call tries again.
                certInitialized = MdidSdkHelper.InitCert(context, apilcenseKey);
            } catch (Error e) {
                e.printStackTrace();
            }
        }
        try {
            MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void onSupport(IdSupplier idSupplier) {
                    if (idSupplier == null) {
                        return;
                    }
                    boolean isSupport = idSupplier.isSupported();
                    String OAID = idSupplier.getOAID();
                    // Saves only when the supplier reports support and gives a non-empty value. It
                    // writes straight through saveDeviceInfo rather than updateOaid, so it
                    // overwrites any oaid stored by getOaidByZX.
                    if (isSupport && !TextUtils.isEmpty(OAID)) {
                        saveDeviceInfo(context, "oaid", OAID);
                    }
                }
            });
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the system uninstall prompt for the package; FLAG_ACTIVITY_NEW_TASK lets a
     * non-Activity context start it. The user confirms, and nothing is reported back.
     */
    public static void deleteApp(Context context, String appPkg) {
        Intent intent = new Intent(Intent.ACTION_DELETE);
        intent.setData(Uri.parse("package:" + appPkg));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Returns the first non-empty value among imei1, imei2 and meid from a map built by
     * getImeiAndMeid or getIMEIforO, or "" for a null or all-empty map. For example, {imei1:"",
     * imei2:"B", meid:"C"} gives "B". Values are cast to String, so any other value type throws
     * ClassCastException.
     */
    public static String selectImei(Map maps) {
        if (maps != null) {
            String imei1 = (String) maps.get("imei1");
            String imei2 = (String) maps.get("imei2");
            String meid = (String) maps.get("meid");
            if (!TextUtils.isEmpty(imei1)) {
                return imei1;
            } else if (!TextUtils.isEmpty(imei2)) {
                return imei2;
            } else if (!TextUtils.isEmpty(meid)) {
                return meid;
            }
        }
        return "";
    }

    /**
     * Overwrites the current zxid with no comparison; updateZxid decides when to call it.
     */
    public static void saveZxid(Context context, String zxid) {
        saveDeviceInfo(context, "zxid", zxid);
    }

    /**
     * Stores the zxid that was current before the latest change, read back by getLastZXId.
     */
    public static void saveLastZxid(Context context, String lastZxid) {
        saveDeviceInfo(context, "last_zxid", lastZxid);
    }

    /**
     * Falls back to "998" when ApiHosts.channel is empty or is the text null in any letter case.
     * For example, "NULL" becomes "998".
     */
    public static String getChannel() {
        String channel = ApiHosts.channel;
        if (TextUtils.isEmpty(channel) || "null".equals(channel.toLowerCase())) {
            channel = "998";
        }
        return channel;
    }

    /**
     * 配置中心
     */
    public static String getConfigDeviceID(Context context) {
        // The raw id is built once and cached under configDeviceId: the stored oaid if there is
        // one, otherwise the pre-privacy-agree id, with DEVICE_ID_SUFFIX appended to either. Once
        // a fallback-based id has been cached, a later oaid does not change it. Callers get the
        // MD5 of that string from ObjectUtils, not the raw value.
        String str = getSavedDeviceInfo(context, "configDeviceId");
        if (TextUtils.isEmpty(str)) {
            if (TextUtils.isEmpty(getDeviceOaid(context))) {
                str = getPrePrivacyAgreeDeviceId(context) + AppConstants.DEVICE_ID_SUFFIX;
            } else {
                str = getDeviceOaid(context) + AppConstants.DEVICE_ID_SUFFIX;
            }
            saveDeviceInfo(context, "configDeviceId", str);
        }
        return ObjectUtils.stringToMD5(str);
    }

    /**
     * 获取当前版本 code
     */
    public static int getCurVersionCode(Context context) {
        // 21 is returned when the lookup of this app's own package throws NameNotFoundException;
        // otherwise the result is the package's versionCode. No other exception is caught.
        int curVersionCode = 21;
        PackageManager manager;
        PackageInfo info = null;
        try {
            manager = context.getPackageManager();
            info = manager.getPackageInfo(
                    context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            curVersionCode = info.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return curVersionCode;
    }

    /**
     * Returns the zxid cached by updateZxid, or "" until a ZX callback has stored one.
     */
    public static String getCurrentZXId(Context context) {
        return getSavedDeviceInfo(context, "zxid");
    }

    /**
     * Returns only what saveAndroidId was last given; this class does not read the android id from
     * the system.
     */
    public static String getDeviceAndroidId(Context context) {
        return getSavedDeviceInfo(context, "androidid");
    }

    /**
     * Returns "" unless a value was saved under "imei" through saveDeviceInfo.
     */
    public static String getDeviceImei(Context context) {
        return getSavedDeviceInfo(context, "imei");
    }

    /**
     * Holds whichever of dealMiitDeviceId or getOaidByZX stored a value last.
     */
    public static String getDeviceOaid(Context context) {
        return getSavedDeviceInfo(context, "oaid");
    }

    /**
     * Returns no hardware id. It returns the app-generated id persisted under "qtsprf"/"deviceId",
     * creating it from fallbackDeviceId on first use. A null context returns this process's
     * fallbackDeviceId without persisting it, and that value can differ from the one stored
     * earlier.
     */
    public static String getIMEI(Context context) {
        String deviceId;
        if (context == null) {
            return fallbackDeviceId;
        }
        deviceId = SPUtil.getStringValue(context, "qtsprf", "deviceId", "");
        if (ObjectUtils.isEmpty(deviceId)) {
            deviceId = fallbackDeviceId;
            SPUtil.setStringValue(context, "qtsprf", "deviceId", deviceId);
        }
        return deviceId;
    }

    /**
     * Chooses how to read the id by API level. Below 23 it uses the single-slot getDeviceId. From
     * 23 to 25 it uses system properties with per-slot fallbacks. From 26 up it uses getImei per
     * slot. The last two go through selectImei. Below 23 the result is null, not "", when
     * permission is missing.
     */
    public static String getIMEIMultiple(Context context) {
        String imei = "";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            imei = getImeiOrMeid(context);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Map maps = getImeiAndMeid(context);
            imei = selectImei(maps);
        } else {
            Map maps = getIMEIforO(context);
            imei = selectImei(maps);
        }
        return imei;
    }

    /**
     * Returns an empty map without READ_PHONE_STATE. With that permission it reads slots 0 and 1,
     * and asks for the MEID only when both are empty. The map then holds either both imei keys or
     * only meid, and selectImei treats a null slot value as empty.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static Map getIMEIforO(Context context) {
        Map<String, String> maps = new HashMap<>();
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei1 = tm.getImei(0);
            String imei2 = tm.getImei(1);
            if (TextUtils.isEmpty(imei1) && TextUtils.isEmpty(imei2)) {
                String meid = tm.getMeid();
                maps.put("meid", meid);
            } else {
                maps.put("imei1", imei1);
                maps.put("imei2", imei2);
            }
        }
        return maps;
    }

    /**
     * Returns an empty map without READ_PHONE_STATE. Otherwise it reads two radio properties
     * through the hidden SystemProperties.get, where the GSM value may list several IMEIs
     * separated by commas. For example, "A,B" gives imei1=A and imei2=B, while "A" gives imei1=A
     * and imei2 from getDeviceId(1). An empty value takes both slots from getDeviceId. Any
     * reflection failure is printed and leaves the map empty.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static Map getImeiAndMeid(Context context) {
        Map<String, String> maps = new HashMap<>();
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class, String.class);
                // The first invoke argument is ignored for a static method; the second call
                // argument is the default returned when the property is unset.
                String gsm = (String) (get.invoke(c, "ril.gsm.imei", ""));
                String meid = (String) get.invoke(c, "ril.cdma.meid", "");
                // meid is put whenever reflection succeeds, possibly as "", and selectImei uses it
                // only when both imei values are empty.
                maps.put("meid", meid);
                if (!TextUtils.isEmpty(gsm)) {
                    String[] imeiArray = gsm.split(",");
                    if (imeiArray != null && imeiArray.length > 0) {
                        maps.put("imei1", imeiArray[0]);
                        if (imeiArray.length > 1) {
                            maps.put("imei2", imeiArray[1]);
                        } else {
                            maps.put("imei2", tm.getDeviceId(1));
                        }
                    } else {
                        maps.put("imei1", tm.getDeviceId(0));
                        maps.put("imei2", tm.getDeviceId(1));
                    }
                } else {
                    maps.put("imei1", tm.getDeviceId(0));
                    maps.put("imei2", tm.getDeviceId(1));
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return maps;
    }

    /**
     * Single-slot read used below API 23; returns null when permission is missing or no
     * TelephonyManager is available.
     */
    public static String getImeiOrMeid(Context context) {
        String imei = null;
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                imei = tm.getDeviceId();
            }
        }
        return imei;
    }

    /**
     * Holds the previous zxid, written by updateZxid only when a different value replaces a
     * non-empty one.
     */
    public static String getLastZXId(Context context) {
        return getSavedDeviceInfo(context, "last_zxid");
    }

    /**
     * Returns "wifi", "mobile", "vpn" or "unknown". From API 23 it checks the active network's
     * transports in that order, and the first match wins; no active network gives null
     * capabilities and "unknown". Older releases use NetworkInfo and also require the network to
     * be connected.
     */
    public static String getNetStateType(@NonNull Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = connectivityManager.getActiveNetwork();
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                if (networkCapabilities != null) {
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        return "wifi";
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        return "mobile";
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                        return "vpn";
                    }
                }
            } else {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return "wifi";
                } else if (networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return "mobile";
                } else if (networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_VPN) {
                    return "vpn";
                }
            }
        }
        return "unknown";
    }

    /**
     * Enables ZXManager with its permission dialog turned off, then asks for an open id
     * asynchronously. On success the string is saved as the oaid through onOaidReceived; failures
     * are dropped with no callback to the caller.
     */
    public static void getOaidByZX(final Context context) {
        ZXManager.setEnable(true);
        ZXManager.allowPermissionDialog(false);
        ZXManager.getOpenID(new Callback() {
            @Override
            public void onSuccess(String paramString) {
                onOaidReceived(context, paramString);
            }

            @Override
            public void onFailed(int paramInt, String paramString) {
            }
        });
    }

    /**
     * Caches the first lookup under "originIMEI". When the cached value is empty for
     * ObjectUtils.isEmpty, it queries getDeviceId if READ_PHONE_STATE is granted and stores the
     * result even when empty, so a later call tries again. The placeholder "imei is empty" is only
     * returned, never stored.
     */
    public static String getOriginIMEI(Context context) {
        String IMEIStr = "";
        IMEIStr = SPUtil.getStringValue(context, "qtsprf", "originIMEI", "");
        if (ObjectUtils.isEmpty(IMEIStr)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    IMEIStr = tm.getDeviceId();
                }
            } catch (Exception e) {
                // Any exception from the telephony call is recorded as an empty result instead of
                // reaching the caller.
                IMEIStr = "";
            }
            SPUtil.setStringValue(context, "qtsprf", "originIMEI", IMEIStr);
        }
        if (ObjectUtils.isEmpty(IMEIStr)) {
            IMEIStr = "imei is empty";
        }
        return IMEIStr;
    }

    /**
     * Uses the same lazy create-and-persist pattern as getIMEI, but through EncodedPreferences.
     * Both start from fallbackDeviceId, so when both first run in the same process they persist
     * the same random id.
     */
    public static String getPrePrivacyAgreeDeviceId(Context context) {
        String value = EncodedPreferences.INSTANCE.getString(context, "qtsprf", "deviceId", "");
        if (TextUtils.isEmpty(value)) {
            value = fallbackDeviceId;
            EncodedPreferences.INSTANCE.putString(context, "qtsprf", "deviceId", value);
        }
        return value;
    }

    /**
     * Writes when the stored value is empty or differs. A null oaid with a stored value is still
     * written, because equals(null) is false.
     */
    public static void updateOaid(Context context, String oaid) {
        String savedOaid = getSavedDeviceInfo(context, "oaid");
        if (!TextUtils.isEmpty(savedOaid)) {
            if (!savedOaid.equals(oaid)) {
                saveDeviceInfo(context, "oaid", oaid);
            }
        } else {
            saveDeviceInfo(context, "oaid", oaid);
        }
    }

    /**
     * Keeps a one-step history. When the incoming value differs from a non-empty current zxid, the
     * old one moves to last_zxid before the new one is saved. For example, current "a" and
     * incoming "b" give last=a and current=b, while "a" again changes nothing. id must be non-null
     * because getValue is called on it.
     */
    public static void updateZxid(ZXID id, Context context) {
        String oldzxId = getCurrentZXId(context);
        if (!TextUtils.isEmpty(oldzxId)) {
            if (!oldzxId.equals(id.getValue())) {
                saveLastZxid(context, oldzxId);
                saveZxid(context, id.getValue());
            }
        } else {
            saveZxid(context, id.getValue());
        }
    }

    /**
     * 应用是否安装
     */
    public static boolean isAppAvailable(Context context, String packageName) {
        // Scans every installed package name one by one. The result depends on which packages the
        // system makes visible to this app.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageManager manager = context.getPackageManager();
        List<PackageInfo> list = manager.getInstalledPackages(0);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                PackageInfo packageInfo = list.get(i);
                String pn = packageInfo.packageName;
                if (pn.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when the version code stored by saveCrashed equals the running
     * AppConstants.VERSION_CODE, so a crash recorded under an older version stops counting after
     * an upgrade. The default of 0 applies until saveCrashed runs.
     */
    public static boolean isCrashed(Context context) {
        int perVersionCode = SPUtil.getIntValue(context, "qtsprf", "CrashVersion", 0);
        if (perVersionCode == AppConstants.VERSION_CODE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Looks for any default-category VIEW activity in that one package, rather than querying
     * package info as isQQClientAvailable does.
     */
    public static boolean isDTalkClientAvailable(Context context) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setPackage("com.alibaba.android.rimet");
        return context.getPackageManager().resolveActivity(i, PackageManager.MATCH_DEFAULT_ONLY) != null;
    }

    /**
     * Reports whether the system location switch is on, not whether this app holds location
     * permission; isOpenLocationPermission checks that. From KitKat it reads LOCATION_MODE and
     * treats a missing setting as off. Earlier releases count any non-empty allowed-providers
     * string as on.
     */
    public static boolean isLocationAble(Context context) {
        if (null == context) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            String status = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(status);
        }
    }

    /**
     * Delegates the fine-location permission check to SystemPermiseDealUtils.
     */
    public static boolean isOpenLocationPermission(Context context) {
        return SystemPermiseDealUtils.checkSystemPermissionStatus(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Looks up the package by name; NameNotFoundException means it is not installed.
     */
    public static boolean isQQClientAvailable(Context context) {
        try {
            return context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 微信是否安装
     */
    public static boolean isWeChatAppInstalled(Context context) {
        // Asks the SDK first and falls back to a package lookup when it answers no, so either
        // check can report the app as installed.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, AppConstants.WX_APP_ID);
        if (iwxapi.isWXAppInstalled()) {
            iwxapi.detach();
            return true;
        } else {
            try {
                return context.getPackageManager().getPackageInfo("com.tencent.mm", 0) != null;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    }

    /**
     * Opens the URL with a plain VIEW intent, which any matching app may handle. Empty input does
     * nothing, and a URL no app can handle throws to the caller.
     */
    public static void jumpToBrowser(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri contentUrl = Uri.parse(url);
            intent.setData(contentUrl);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转小程序支付
     */
    public static void jumpToWXMiniPay(final Context context, String query, String miniAppKey) {
        // Fetches a jump link from the backend and opens it with a VIEW intent. It stops with a
        // toast when isWeChatAppInstalled is false.
        if (!isWeChatAppInstalled(context)) {
            ToastUtils.showShortStr("请先安装微信哦~");
            return;
        }
        // The path comes from remote config, while key and query come from the caller. isExpire is
        // always false and expireDays always empty.
        String path = ConfigManager.getValue(ConfigManager.CONFIG_BASE, ConfigManager.CONFIG_NAMESPACE, "jobConfig", "miniAPP");
        Map<String, Object> map = new HashMap<>();
        map.put("miniAppKey", miniAppKey);
        map.put("isExpire", false);
        map.put("expireDays", "");
        map.put("path", path);
        map.put("query", query);
        // Any environment other than "PRODUCE" adds env=develop to the request.
        if (!EnvConfig.ENVIRONMENT.equals("PRODUCE")) {
            map.put("env", "develop");
        }

        // context must be an Activity, because the loading-dialog transformer casts it. A request
        // error, an unsuccessful or null response and a link that cannot be opened all show the
        // same failure toast.
        ApiServiceFactory.create(MiniAppApi.class).getWXJumpLink(map)
                .compose(new DefaultTransformer<>(context))
                .compose(RequestLoadingHelper.loadingDialog((Activity) context))
                .subscribe(new BaseObserver<BaseResponse<String>>(context) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.showShortStr("拉起支付失败，请重试");
                    }

                    @Override
                    public void onNext(BaseResponse<String> value) {
                        if (value.getSuccess() && value.getData() != null) {
                            try {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri contentUrl = Uri.parse(value.getData());
                                intent.setData(contentUrl);
                                context.startActivity(intent);
                            } catch (Exception e) {
                                ToastUtils.showShortStr("拉起支付失败，请重试");
                            }

                        } else {
                            ToastUtils.showShortStr("拉起支付失败，请重试");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * getLaunchIntentForPackage gives null for a package that is missing or has no launcher entry.
     * startActivity then throws, and the catch turns that into a log line, so the call does
     * nothing visible.
     */
    public static void launchApp(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
        } catch (Exception e) {
            AppLogger.e("AppUtil", "launchApp failed e=" + e.getMessage());
        }
    }

    /**
     * Uses the same pattern as launchApp with a fixed package name.
     */
    public static void launchDingding(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage("com.alibaba.android.rimet");
            context.startActivity(intent);
        } catch (Exception e) {
            AppLogger.e("AppUtil", "launchWeixin failed e=" + e.getMessage());
        }
    }

    /**
     * ACTION_DIAL only fills in the dialer, so no call permission is needed and nothing is dialed
     * automatically. num is not checked, and any startActivity failure shows a toast instead.
     */
    public static void launchPhone(Context context, String num) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + num));
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showShortStr("电话号码有误，请确认后重试");
        }
    }


    /**
     * Returns early for a null context and shows a toast when the package is missing. The launch
     * is posted one second later on a Handler bound to the calling thread's Looper, so this must
     * run on a thread that has a Looper, normally the main thread.
     */
    public static void launchQQ(final Context context) {
        if(context==null) return;
        if (!isQQClientAvailable(context)) {
            ToastUtils.showShortStr("请先安装QQ");
            return;
        }
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PackageManager pm = context.getPackageManager();
                    Intent intent = intent = pm.getLaunchIntentForPackage("com.tencent.mobileqq");
                    context.startActivity(intent);
                }
            }, 1000);
        } catch (Exception e) {
            AppLogger.e("AppUtil", "launchQQ failed e=" + e.getMessage());
        }

    }

    /**
     * Returns early for a null context and shows a toast when the package checked by
     * isQQClientAvailable is missing.
     */
    public static void launchQQChat(final Context context, final String uin, final long qq) {
        if(context==null) return;
        if (!isQQClientAvailable(context)){
            ToastUtils.showShortStr("请先安装QQ");
            return;
        }
        // 未全部放开时，只有白名单内的号码直接打开会话，否则只启动 QQ
        final ConfigManager configManager = null;
        if (!configManager.allowAllQQChat) {
            if (configManager.qqChatWhitelist == null || !configManager.qqChatWhitelist.contains(String.valueOf(qq))) {
                launchQQ(context);
                return;
            }
        }

        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // uin goes into the URL unencoded, and the chat opens one second after the
                    // call on the calling thread's Looper, as in launchQQ.
                    final String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + uin + "&version=1&src_type=web";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(intent);
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.e(LOG_TAG, "launchQQ failed e=" + e.getMessage());
        }
    }

    /**
     * Uses the same null-intent handling as launchApp; failures are only logged.
     */
    public static void launchWeixin(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage("com.tencent.mm");
            context.startActivity(intent);
        } catch (Exception e) {
            AppLogger.e("AppUtil", "launchWeixin failed e=" + e.getMessage());
        }
    }

    /**
     * Unlike canHandleScheme, there is no resolution check and no try block, so a scheme no
     * activity handles throws to the caller. CATEGORY_BROWSABLE limits matches to activities that
     * accept links from a browser.
     */
    public static void openScheme(Context context , String scheme){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        context.startActivity(intent);
    }

    /**
     * Stores the value read back by getDeviceAndroidId.
     */
    public static void saveAndroidId(Context context, String androidId) {
        saveDeviceInfo(context, "androidid", androidId);
    }

    /**
     * Marks the current version as crashed; isCrashed compares against this value.
     */
    public static void saveCrashed(Context context) {
        SPUtil.setIntValue(context, "qtsprf", "CrashVersion", AppConstants.VERSION_CODE);
    }

    /**
     * Central writer for the "QtsDeviceInfo" file. A null context or empty key skips the write,
     * exceptions are printed, and a null value is passed straight to SPUtil.
     */
    public static void saveDeviceInfo(Context context, String key, String value) {
        try {
            if (context != null && !TextUtils.isEmpty(key)) {
                SPUtil.setStringValue(context, "QtsDeviceInfo", key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the change listener before asking for the current value, so a later change and the
     * first fetch both go through onZxidReceived and updateZxid. Whatever ZXID the change callback
     * receives is treated as the new value. checkPermission gets no Activity and the dialog is
     * disabled; when unauthorized, nothing is fetched.
     */
    public static void setupZXId(final Context context) {
        ZXManager.setEnable(true);
        ZXManager.allowPermissionDialog(false);
        ZXManager.addZXIDChangedListener(new ZXIDChangedListener() {
            @Override
            public void onChange(ZXID oldZXID) {
                onZxidReceived(oldZXID, context);
            }
        });
        ZXManager.checkPermission(null, new PermissionCallback() {
            @Override
            public void onAuthorized() {
                ZXManager.getZXID(new ZXIDListener() {
                    @Override
                    public void onSuccess(ZXID newZXID) {
                        onZxidReceived(newZXID, context);
                    }

                    @Override
                    public void onFailed(int i, String s) {

                    }
                });

            }

            @Override
            public void onUnauthorized() {

            }
        });
    }

    /**
     * Opens the system location settings with no result expected; the overloads below accept null
     * and request a result code.
     */
    public static void toLocation(Activity activity) {
        Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(i);
    }

    /**
     * Fire-and-forget report. The request runs on the io scheduler, the response is ignored, and
     * errors are only printed. The returned Disposable is not kept, so the call cannot be
     * cancelled from here.
     */
    public static void warningApiSignFailed() {
        ApiServiceFactory.create(MiniAppApi.class).apiSignFailed(new DingRobot(buildSignFailedMessage()))
                .subscribeOn(Schedulers.io()).
                subscribe(new Consumer<Response<BaseResponse<String>>>() {
                    @Override
                    public void accept(Response<BaseResponse<String>> result) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * A null activity does nothing; otherwise the result comes back to onActivityResult with
     * requestCode.
     */
    public static void toLocation(@Nullable Activity activity, int requestCode) {
        if (null != activity) {
            Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            activity.startActivityForResult(i, requestCode);
        }
    }

    /**
     * Same as the Activity overload, but starts from the given PageFragment and does nothing when
     * it is null.
     */
    public static void toLocation(@Nullable PageFragment fragment, int requestCode) {
        if (null != fragment) {
            Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            fragment.startActivityForResult(i, requestCode);
        }
    }
}
