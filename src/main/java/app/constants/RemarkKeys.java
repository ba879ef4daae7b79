/*
 * Holds the remark and download-app key strings, with the same values the deprecated AppKeys
 * declares, plus report, base, tracking-event and point codes in nested interfaces. Interface
 * fields are implicitly public, static and final constant expressions, so their values are copied
 * into the code that uses them when that code is built. A changed number takes effect only in
 * callers that are rebuilt. The event and point groups are long values named after their own
 * numbers. Several numbers appear under more than one name or in more than one group.
 */
package app.constants;

public class RemarkKeys {

    public static final String remarkKey = "qtsRemark";

    public static final String userDownloadAppKey = "USER_DOWNLOAD_APP";

    /**
     * These are int codes, unlike the long codes below; in a comparison with a long the int is
     * widened, so ReportCode.typeTwelve and a long 12 compare equal.
     */
    public static interface ReportCode {

        /**
         * The values 1, 2, 3, 12, 15 and 21 repeat the matching entries of AppKeys.TaskCode.
         */
        int typeOne = 1;

        int typeTwo = 2;

        int typeThree = 3;

        int typeTwelve = 12;

        int typeFifteen = 15;

        int typeTwentyOne = 21;

    }

    /**
     * 基码
     *
     */
    public static interface BaseCode {

        /**
         * Same value as AppKeys.RequestCode.baseRequestCode.
         */
        long baseCode = 1000;

    }

    /**
     * 事件码
     *
     */
    public static interface TrackEventCode {

        /**
         * trackEvent1040 to 1042, 1101, 2001 and the 1001 to 1026 run share values with
         * AppKeys.EventCode, so either set of names yields the same numbers.
         */
        long trackEvent1027 = 1027;

        long trackEvent1028 = 1028;

        long trackEvent1029 = 1029;

        long trackEvent1040 = 1040;

        long trackEvent1041 = 1041;

        long trackEvent1042 = 1042;

        long trackEvent1101 = 1101;

        long trackEvent2001 = 2001;

        /**
         * 1201 and 1301 also appear in PointCode as pointCode1201 and pointCode1301, so a bare
         * number cannot tell the two groups apart.
         */
        long trackEvent1201 = 1201;

        long trackEvent1301 = 1301;

        long trackEvent3001 = 3001;

        long trackEvent4001 = 4001;

        /**
         * The 1001 to 1026 run repeats values such as 1001, 1007 and 1010 that PointCode also
         * declares.
         */
        long trackEvent1001 = 1001;

        long trackEvent1002 = 1002;

        long trackEvent1003 = 1003;

        long trackEvent1004 = 1004;

        long trackEvent1005 = 1005;

        long trackEvent1006 = 1006;

        long trackEvent1007 = 1007;

        long trackEvent1008 = 1008;

        long trackEvent1009 = 1009;

        long trackEvent1010 = 1010;

        long trackEvent1011 = 1011;

        long trackEvent1012 = 1012;

        long trackEvent1013 = 1013;

        long trackEvent1014 = 1014;

        long trackEvent1015 = 1015;

        long trackEvent1016 = 1016;

        long trackEvent1017 = 1017;

        long trackEvent1018 = 1018;

        long trackEvent1019 = 1019;

        long trackEvent1020 = 1020;

        long trackEvent1021 = 1021;

        long trackEvent1022 = 1022;

        long trackEvent1023 = 1023;

        long trackEvent1024 = 1024;

        long trackEvent1025 = 1025;

        long trackEvent1026 = 1026;

    }

    /**
     * 点位码
     */
    public static interface PointCode {

        /**
         * The entries are not in numeric order, so find a code by its name rather than scanning
         * for a range.
         */
        long pointCode1201 = 1201;

        long pointCode1161 = 1161;

        long pointCode1300 = 1300;

        long pointCode1162 = 1162;

        long pointCode1301 = 1301;

        long pointCode1163 = 1163;

        long pointCode1302 = 1302;

        long pointCode1134 = 1134;

        long pointCode1303 = 1303;

        long pointCode1121 = 1121;

        long pointCode1304 = 1304;

        long pointCode1122 = 1122;

        long pointCode1480 = 1480;

        long pointCode1123 = 1123;

        long pointCode1481 = 1481;

        long pointCode1115 = 1115;

        long pointCode1500 = 1500;

        long pointCode1116 = 1116;

        long pointCode9998 = 9998;

        long pointCode1117 = 1117;

        long pointCode9997 = 9997;

        long pointCode1130 = 1130;

        /**
         * The only five-digit code in this group; like the rest it is stored as a long.
         */
        long pointCode10000 = 10000;

        long pointCode1150 = 1150;

        long pointCode9999 = 9999;

        long pointCode1151 = 1151;

        long pointCode9996 = 9996;

        long pointCode1152= 1152;

        long pointCode9995 = 9995;

        long pointCode1153= 1153;

        long pointCode1140 = 1140;

        long pointCode1154 = 1154;

        long pointCode1701 = 1701;

        long pointCode1118 = 1118;

        /**
         * Callers can still use it, but each use draws a deprecation warning at build time.
         */
        @Deprecated
        long pointCode1702 = 1702;

        /**
         * Equals pointCode1121; pointCode1122Alt, pointCode1081Alt and pointCode1201Alt likewise
         * repeat an earlier value, so a switch over these codes can hold only one label for each
         * pair.
         */
        long pointCode1121Alt = 1121;

        long pointCode1802 = 1802;

        long pointCode1122Alt = 1122;

        long pointCode2002 = 2002;

        long pointCode1155 = 1155;

        long pointCode2005 = 2005;

        long pointCode1156 = 1156;

        long pointCode2010 = 2010;

        long pointCode1170 = 1170;

        long pointCode1601 = 1601;

        long pointCode1120 = 1120;

        long pointCode2030 = 2030;

        long pointCode1191 = 1191;

        long pointCode2031 = 2031;

        long pointCode1180 = 1180;

        long pointCode1999 = 1999;

        long pointCode1185 = 1185;

        long pointCode1000 = 1000;

        long pointCode2033 = 2033;

        long pointCode1600 = 1600;

        long pointCode1001 = 1001;

        long pointCode2040 = 2040;

        long pointCode1035 = 1035;

        long pointCode1007 = 1007;

        long pointCode2041 = 2041;

        long pointCode8260 = 8260;

        long pointCode1008 = 1008;

        long pointCode2037 = 2037;

        long pointCode8245 = 8245;

        long pointCode1009 = 1009;

        long pointCode2038 = 2038;

        long pointCode1010 = 1010;

        long pointCode2042 = 2042;

        long pointCode1030 = 1030;

        long pointCode2043 = 2043;

        long pointCode5001 = 5001;

        long pointCode2044 = 2044;

        long pointCode1031 = 1031;

        long pointCode2202 = 2202;

        long pointCode1051 = 1051;

        long pointCode9001 = 9001;

        long pointCode1055 = 1055;

        long pointCode2111 = 2111;

        long pointCode1056 = 1056;

        long pointCode1203 = 1203;

        long pointCode1057 = 1057;

        long pointCode1081 = 1081;

        long pointCode1058 = 1058;

        long pointCode1190 = 1190;

        long pointCode1062 = 1062;

        long pointCode1090 = 1090;

        long pointCode1089 = 1089;

        long pointCode1111 = 1111;

        long pointCode1064 = 1064;

        long pointCode1091 = 1091;

        long pointCode1065 = 1065;

        long pointCode1131 = 1131;

        long pointCode1066 = 1066;

        long pointCode1081Alt = 1081;

        long pointCode1082 = 1082;

        long pointCode1132 = 1132;

        long pointCode1083 = 1083;

        long pointCode1135 = 1135;

        long pointCode1084 = 1084;

        long pointCode1112 = 1112;

        long pointCode1085 = 1085;

        long pointCode1113 = 1113;

        long pointCode1200 = 1200;

        long pointCode1114 = 1114;

        long pointCode1201Alt = 1201;

        long pointCode1171 = 1171;

        long pointCode1202 = 1202;

        long pointCode1160 = 1160;
    }
}
