/*
 * Marked deprecated; it keeps the same remark and download-app key strings that RemarkKeys also
 * declares. It also holds task, request and event codes in nested interfaces whose fields are
 * implicitly public, static and final.
 */
package app.constants;

@Deprecated
public class AppKeys {
    /**
     * Identical to RemarkKeys.remarkKey; code using either name gets the same string.
     */
    public static final String remarkKey = "qtsRemark";
    public static final String userDownloadAppKey = "USER_DOWNLOAD_APP";

    /**
     * 业务码
     */
    public static interface TaskCode {

        int taskStep1 = 1;

        int taskStep2 = 2;

        int taskStep3 = 3;

        int taskStep11 = 11;

        int taskStep16 = 16;

        int taskStep14 = 14;

        int taskStep12 = 12;

        /**
         * Equals taskStep14, so any comparison against one name also matches the other, and a
         * switch statement cannot use both as case labels.
         */
        int taskStep14Alt = 14;

        int taskStep15 = 15;

        int taskStep17 = 17;

        int taskStep20 = 20;

        int taskStep21 = 21;

        int taskStep23 = 23;

    }

    /**
     * 请求码
     *
     */
    public static interface RequestCode {

        /**
         * Declared long, so an int code compared with it is widened first.
         */
        long baseRequestCode = 1000;

    }

    /**
     * 事件码
     *
     */
    public static interface EventCode {

        /**
         * Each name carries its own numeric value, but the declaration order is not numeric:
         * event2001 is placed before the 1001 to 1026 run.
         */
        long event1031 = 1031;
        long event1032 = 1032;
        long event1033 = 1033;

        long event1040 = 1040;
        long event1041 = 1041;
        long event1042 = 1042;
        long event1043 = 1043;
        long event1044 = 1044;
        long event1045 = 1045;
        long event1046 = 1046;
        long event1047 = 1047;
        long event1048 = 1048;
        long event1049 = 1049;
        long event1050 = 1050;
        long event1051 = 1051;
        long event1052 = 1052;

        long event1101 = 1101;

        long event2001 = 2001;
        long event1001 = 1001;
        long event1002 = 1002;
        long event1003 = 1003;
        long event1004 = 1004;
        long event1005 = 1005;
        long event1006 = 1006;
        long event1007 = 1007;
        long event1008 = 1008;
        long event1009 = 1009;
        long event1010 = 1010;
        long event1011 = 1011;
        long event1012 = 1012;
        long event1013 = 1013;
        long event1014 = 1014;
        long event1015 = 1015;
        long event1016 = 1016;
        long event1017 = 1017;
        long event1018 = 1018;
        long event1019 = 1019;
        long event1020 = 1020;
        long event1021 = 1021;
        long event1022 = 1022;
        long event1023 = 1023;
        long event1024 = 1024;
        long event1025 = 1025;
        long event1026 = 1026;

    }
}
