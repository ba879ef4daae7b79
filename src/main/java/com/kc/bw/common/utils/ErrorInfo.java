/*
 * Central table of error identifiers: the nested Msg interface holds message strings and Code
 * holds numeric codes. The two interfaces use the same constant names (Msg.WM_900001 beside
 * Code.WM_900001), but nothing in code links them, so a caller picks both by name. Every Code
 * value equals the digits in its name. Msg strings are computed by StringDecryptor.decrypt when
 * Msg is first initialized, while Code values are compile-time constants. GsonUtils reports its
 * failures with Code.WM_900001.
 */
package com.kc.bw.common.utils;

import androidx.annotation.Keep;

import com.kc.bw.StringDecryptor;

/**
 * 错误信息
 */
@Keep
public class ErrorInfo {
    /**
     * Interface fields are implicitly public static final; because each value here comes from a
     * method call, none is a compile-time constant, so all of them are evaluated together, in
     * declaration order, the first time any Msg field is read, and callers read the field at run
     * time instead of having the value copied in.
     */
    @Keep
    public interface Msg {
        /**
         * The 2000xx block runs from 200006 to 200027 with 200007 to 200011, 200014, 200020 and
         * 200024 absent, the same set as in Code; a new entry goes into both interfaces under the
         * same name.
         */
        String WM_200006 = StringDecryptor.decrypt("");

        String WM_200012 = StringDecryptor.decrypt("");

        String WM_200013 = StringDecryptor.decrypt("");

        String WM_200015 = StringDecryptor.decrypt("");

        String WM_200016 = StringDecryptor.decrypt("");

        String WM_200017 = StringDecryptor.decrypt("");

        String WM_200018 = StringDecryptor.decrypt("");

        String WM_200019 = StringDecryptor.decrypt("");

        String WM_200021 = StringDecryptor.decrypt("");

        String WM_200022 = StringDecryptor.decrypt("");

        String WM_200023 = StringDecryptor.decrypt("");

        String WM_200025 = StringDecryptor.decrypt("");

        String WM_200026 = StringDecryptor.decrypt("");

        String WM_200027 = StringDecryptor.decrypt("");

        /**
         * The 9000xx block runs from 900000 to 900025 with only 900009 skipped, matching Code
         * exactly.
         */
        String WM_900000 = StringDecryptor.decrypt("");

        String WM_900001 = StringDecryptor.decrypt("");

        String WM_900002 = StringDecryptor.decrypt("");

        String WM_900003 = StringDecryptor.decrypt("");

        String WM_900004 = StringDecryptor.decrypt("");

        String WM_900005 = StringDecryptor.decrypt("");

        String WM_900006 = StringDecryptor.decrypt("");

        String WM_900007 = StringDecryptor.decrypt("");

        String WM_900008 = StringDecryptor.decrypt("");

        String WM_900010 = StringDecryptor.decrypt("");

        String WM_900011 = StringDecryptor.decrypt("");

        String WM_900012 = StringDecryptor.decrypt("");

        String WM_900013 = StringDecryptor.decrypt("");

        String WM_900014 = StringDecryptor.decrypt("");

        String WM_900015 = StringDecryptor.decrypt("");

        String WM_900016 = StringDecryptor.decrypt("");

        String WM_900017 = StringDecryptor.decrypt("");

        String WM_900018 = StringDecryptor.decrypt("");

        String WM_900019 = StringDecryptor.decrypt("");

        String WM_900020 = StringDecryptor.decrypt("");

        String WM_900021 = StringDecryptor.decrypt("");

        String WM_900022 = StringDecryptor.decrypt("");

        String WM_900023 = StringDecryptor.decrypt("");

        String WM_900024 = StringDecryptor.decrypt("");

        String WM_900025 = StringDecryptor.decrypt("");


        /**
         * The 9999xx block counts down from 999999 to 999954, with 999993 to 999988, 999983,
         * 999972, 999963 and 999962 absent here and in Code.
         */
        String WM_999999 = StringDecryptor.decrypt("");

        String WM_999998 = StringDecryptor.decrypt("");

        String WM_999997 = StringDecryptor.decrypt("");

        String WM_999996 = StringDecryptor.decrypt("");

        String WM_999995 = StringDecryptor.decrypt("");

        String WM_999994 = StringDecryptor.decrypt("");

        String WM_999987 = StringDecryptor.decrypt("");

        String WM_999986 = StringDecryptor.decrypt("");

        String WM_999985 = StringDecryptor.decrypt("");

        String WM_999984 = StringDecryptor.decrypt("");

        String WM_999982 = StringDecryptor.decrypt("");

        String WM_999981 = StringDecryptor.decrypt("");

        String WM_999980 = StringDecryptor.decrypt("");

        String WM_999979 = StringDecryptor.decrypt("");

        String WM_999978 = StringDecryptor.decrypt("");

        String WM_999977 = StringDecryptor.decrypt("");

        String WM_999976 = StringDecryptor.decrypt("");

        String WM_999975 = StringDecryptor.decrypt("");

        String WM_999974 = StringDecryptor.decrypt("");

        String WM_999973 = StringDecryptor.decrypt("");

        String WM_999971 = StringDecryptor.decrypt("");

        String WM_999970 = StringDecryptor.decrypt("");

        String WM_999969 = StringDecryptor.decrypt("");

        String WM_999968 = StringDecryptor.decrypt("");

        String WM_999967 = StringDecryptor.decrypt("");

        String WM_999966 = StringDecryptor.decrypt("");

        String WM_999965 = StringDecryptor.decrypt("");

        String WM_999964 = StringDecryptor.decrypt("");

        String WM_999961 = StringDecryptor.decrypt("");

        String WM_999960 = StringDecryptor.decrypt("");

        String WM_999959 = StringDecryptor.decrypt("");

        String WM_999958 = StringDecryptor.decrypt("");

        String WM_999957 = StringDecryptor.decrypt("");

        String WM_999956 = StringDecryptor.decrypt("");

        String WM_999955 = StringDecryptor.decrypt("");

        String WM_999954 = StringDecryptor.decrypt("");


        /**
         * The round-thousands block covers 901000 to 911000 plus 910001 and 910002; unlike Code it
         * has no WM_904001, so Msg.WM_904001 does not compile.
         */
        String WM_901000 = StringDecryptor.decrypt("");

        String WM_902000 = StringDecryptor.decrypt("");

        String WM_903000 = StringDecryptor.decrypt("");

        String WM_904000 = StringDecryptor.decrypt("");

        String WM_905000 = StringDecryptor.decrypt("");

        String WM_906000 = StringDecryptor.decrypt("");

        String WM_907000 = StringDecryptor.decrypt("");

        String WM_908000 = StringDecryptor.decrypt("");

        String WM_909000 = StringDecryptor.decrypt("");

        String WM_910000 = StringDecryptor.decrypt("");

        String WM_910001 = StringDecryptor.decrypt("");

        String WM_910002 = StringDecryptor.decrypt("");

        String WM_911000 = StringDecryptor.decrypt("");
    }

    /**
     * All fields are compile-time int constants, so javac copies their values into each calling
     * class; after changing a number here, recompile every class that uses it or those classes
     * keep the old value. Reading a Code field does not initialize Msg or call StringDecryptor.
     */
    @Keep
    public interface Code {
        /**
         * The value equals the digits of the name, e.g. WM_200006 is 200006, so a reported number
         * maps straight back to its constant.
         */
        int WM_200006 = 200006;

        int WM_200012 = 200012;

        int WM_200013 = 200013;

        int WM_200015 = 200015;

        int WM_200016 = 200016;

        int WM_200017 = 200017;

        int WM_200018 = 200018;

        int WM_200019 = 200019;

        int WM_200021 = 200021;

        int WM_200022 = 200022;

        int WM_200023 = 200023;

        int WM_200025 = 200025;

        int WM_200026 = 200026;

        int WM_200027 = 200027;

        /**
         * 900000 opens the 9000xx range; the next entry, 900001, is the code that
         * GsonUtils.reportErrorInfo passes to ReportUtils.exReport.
         */
        int WM_900000 = 900000;

        /** GsonUtils 的异常上报码 */
        int WM_900001 = 900001;

        int WM_900002 = 900002;

        int WM_900003 = 900003;

        int WM_900004 = 900004;

        int WM_900005 = 900005;

        int WM_900006 = 900006;

        int WM_900007 = 900007;

        int WM_900008 = 900008;

        int WM_900010 = 900010;

        int WM_900011 = 900011;

        int WM_900012 = 900012;

        int WM_900013 = 900013;

        int WM_900014 = 900014;

        int WM_900015 = 900015;

        int WM_900016 = 900016;

        int WM_900017 = 900017;

        int WM_900018 = 900018;

        int WM_900019 = 900019;

        int WM_900020 = 900020;

        int WM_900021 = 900021;

        int WM_900022 = 900022;

        int WM_900023 = 900023;

        int WM_900024 = 900024;

        int WM_900025 = 900025;


        /**
         * Listed in descending order with the same order and gaps as the matching Msg block, so
         * the two lists can be compared line by line when editing.
         */
        int WM_999999 = 999999;

        int WM_999998 = 999998;

        int WM_999997 = 999997;

        int WM_999996 = 999996;

        int WM_999995 = 999995;

        int WM_999994 = 999994;

        int WM_999987 = 999987;

        int WM_999986 = 999986;

        int WM_999985 = 999985;

        int WM_999984 = 999984;

        int WM_999982 = 999982;

        int WM_999981 = 999981;

        int WM_999980 = 999980;

        int WM_999979 = 999979;

        int WM_999978 = 999978;

        int WM_999977 = 999977;

        int WM_999976 = 999976;

        int WM_999975 = 999975;

        int WM_999974 = 999974;

        int WM_999973 = 999973;

        int WM_999971 = 999971;

        int WM_999970 = 999970;

        int WM_999969 = 999969;

        int WM_999968 = 999968;

        int WM_999967 = 999967;

        int WM_999966 = 999966;

        int WM_999965 = 999965;

        int WM_999964 = 999964;

        int WM_999961 = 999961;

        int WM_999960 = 999960;

        int WM_999959 = 999959;

        int WM_999958 = 999958;

        int WM_999957 = 999957;

        int WM_999956 = 999956;

        int WM_999955 = 999955;

        int WM_999954 = 999954;

        int WM_901000 = 901000;

        int WM_902000 = 902000;

        int WM_903000 = 903000;

        int WM_904000 = 904000;

        /**
         * 904001 is the only code without a Msg constant of the same name, so no Msg text exists
         * for it under that name.
         */
        int WM_904001 = 904001;

        int WM_905000 = 905000;

        int WM_906000 = 906000;

        int WM_907000 = 907000;

        int WM_908000 = 908000;

        int WM_909000 = 909000;

        int WM_910000 = 910000;

        int WM_910001 = 910001;

        int WM_910002 = 910002;

        /**
         * 911000 closes the table; values range from 200006 to 999999, so every code has six
         * digits.
         */
        int WM_911000 = 911000;
    }
}
