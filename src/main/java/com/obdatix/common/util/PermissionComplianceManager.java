package com.obdatix.common.util;

import android.Manifest;
import android.app.Activity;

import app.device.PermissionPrefs;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The page sections that use each system permission (1001 location, 1002-1005 camera and storage pages,
 * 1006 phone), and the switch that allows them all in the app at once.
 */
public class PermissionComplianceManager {
    public static final Map<String, long[]> SECTIONS = new LinkedHashMap<>();

    static {
        SECTIONS.put(Manifest.permission.ACCESS_FINE_LOCATION, new long[]{1001L});
        SECTIONS.put(Manifest.permission.CAMERA, new long[]{1002L, 1003L, 1004L, 1005L});
        SECTIONS.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, new long[]{1002L, 1003L, 1004L, 1005L});
        SECTIONS.put(Manifest.permission.CALL_PHONE, new long[]{1006L});
    }

    public static Map<String, long[]> getMap() {
        return SECTIONS;
    }

    /**
     * Marks every section of every permission as allowed in the app; the system still asks when a page
     * needs the permission.
     */
    public static void setupAllPermission(Activity activity) {
        for (Map.Entry<String, long[]> entry : SECTIONS.entrySet()) {
            for (long section : entry.getValue()) {
                PermissionPrefs.INSTANCE.setAppPermission(activity, section, entry.getKey(), true);
            }
        }
    }
}
