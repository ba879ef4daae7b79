/*
 * Builds a single readable line describing memory, combining device-wide figures from
 * ActivityManager with heap figures for the current VM from Runtime. Device values come in bytes
 * and are reduced to whole megabytes by integer division, so fractions are dropped. Any exception
 * while reading them is caught, and the report then holds the exception message instead of the
 * figures.
 */
package app.offline.util;

import android.app.ActivityManager;
import android.content.Context;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * description:内存信息相关
 */
public final class MemoryInfo {

    /**
     * 0.单位:字节
     */
    public static final int UNIT_BYTE = 1;

    /**
     * 1.单位：kb
     */
    public static final int UNIT_KILOBYTE = 1024;

    /**
     * 2.单位：M
     */
    public static final int UNIT_MEGABYTE = 1024 * 1024;

    /**
     * 3.单位：g
     */
    public static final int UNIT_GIGABYTE = 1024 * 1024 * 1024;


    /**
     * 单位标识符
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Tag {
    }


    /**
     * @return 获取内存信息
     */
    public static String getMemoryInfo(Context context) {
        StringBuilder mem = new StringBuilder();
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            android.app.ActivityManager.MemoryInfo info = new android.app.ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(info);
            // Dividing by 1024 twice turns bytes into whole megabytes, e.g. 3,221,225,472 bytes
            // gives 3072.
            long availMem = info.availMem / 1024 / 1024;
            boolean lowMemory = info.lowMemory;
            long memStart = info.threshold / 1024 / 1024;
            long memTotal = info.totalMem / 1024 / 1024;


            //系统分配给当前app的内存大小
            long limitMem = Runtime.getRuntime().maxMemory();
            long totalMem = Runtime.getRuntime().totalMemory();
            // Holds the heap in use, not the free heap: allocated heap minus its unused part, e.g.
            // 64 MB allocated with 24 MB free gives 40 MB.
            long freeMem = totalMem - Runtime.getRuntime().freeMemory();

            // Runtime figures are still in bytes, so each is divided by UNIT_MEGABYTE (1,048,576)
            // here and truncated. Nothing is appended until this whole chain runs, so a failure
            // earlier leaves the builder empty.
            mem.append("可用内存:").append(availMem).append("  是否达到最低内存:").append(lowMemory).append("  临界值:").append(memStart).append("MB").append("   总内存:").append(memTotal).append("MB").
                    append("   当前虚拟机可用的最大内存:").append(limitMem / (int) UNIT_MEGABYTE).append("MB").
                    append("   当前虚拟机已分配的内存:").append(totalMem / (int) UNIT_MEGABYTE).append("MB").
                    append("   当前虚拟机内存占用量:").append(freeMem / (int) UNIT_MEGABYTE).append("MB");
        } catch (Exception e) {
            // On failure the result is only the exception text, or "null" if the exception has no
            // message.
            mem.append(e.getMessage());
        }
        return mem.toString();
    }


}
