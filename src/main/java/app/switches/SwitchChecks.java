/*
 * Turns stored switch values into yes/no or string answers: each method reads one switch through
 * SwitchStore by its int key and compares the string to a literal, so results follow whatever
 * saveSwitchInfoList last wrote. When a key is absent, the default passed to SwitchStore decides
 * the outcome, and that default differs between methods. The methods reading signInJumpKey test
 * distinct values, so at most one of them answers true for a stored value.
 */
package app.switches;

import android.content.Context;
import android.text.TextUtils;

import app.constants.AppConfig;
import app.device.ApiHosts;
import app.device.ListUtils;

import com.obdatix.common.util.SPUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

/**
 * 用来从SP中读取保存的switch value值
 *
 */
public class SwitchChecks {

    public static final String valueOne = "1";
    public static final String valueTwo = "2";
    public static final String valueZero = "0";

    /**
     * Each key is appended to the SP prefix in SwitchStore, so key 150 is read from the entry
     * SWITCH_150.
     */
    public static final int unusedSwitchKey = 175;
    public static final int signInJumpKey = 3;
    public static final int aliAuthLoginKey = 158;
    public static final int canShowH5Key = 168;
    public static final int todayActivityTypeKey = 51;
    public static final int switchKeyFiftyTwo = 52;
    public static final int switchKeyFiftyThree = 53;
    public static final int switchKeyFiftyFour = 54;
    public static final int switchKeyFiftyFive = 55;
    public static final int switchKeyFiftySix = 56;
    public static final int switchKeyOneTwentyEight = 128;
    public static final int dailyEarnViewKey = 136;
    public static final int contractWechatKey = 86;
    public static final int confirmSignPopKey = 95;
    public static final int signSuccessExitDialogKey = 19;
    public static final int signSuccessContractKey = 96;
    public static final int signSuccessFollowServiceKey = 100;

    public static final int switchKeySix = 6;
    public static final int switchKeyNine = 9;
    public static final int switchKeyThirtyThree = 33;
    public static final int switchKeySixtyThree = 63;
    public static final int metroInfoKey = 70;
    public static final int switchKeyOneFortyFive = 145;
    public static final int cToBVisibleKey = 148;
    public static final int jumpToImCategoryKey = 129;
    public static final int wxMiniJumpKey = 150; // 微信小程序跳转开关(城市ID数组)

    // 当前定位城市在开关的城市ID列表中时不可跳转；列表为空时可跳转
    public static boolean canJumpToWXMini(Context context) {
        int locationCityId = SPUtil.getLocationCityId(context);
        String string = SwitchStore.getSwitchValue(context, wxMiniJumpKey);
        ArrayList<String> arrayList = new ArrayList<>();
        boolean enable = false;
        // A null or empty value leaves enable false, and the method answers true. Splitting
        // "12,34" gives [12, 34], while a value made only of commas yields an empty array, so
        // enable also stays false. Entries are not trimmed, so "12, 34" stores " 34", which never
        // matches a city id.
        if (!TextUtils.isEmpty(string)) {
            String[] sArray = string.split(",");
            arrayList.addAll(Arrays.asList(sArray));
            enable = ListUtils.isNotEmpty(arrayList);
        }
        if (enable) {
            // With a non-empty list, a city id of 0 or below blocks the jump; otherwise city 34
            // against "12,34" gives false and city 56 gives true.
            if (locationCityId > 0) {
                return !arrayList.contains(String.valueOf(locationCityId));
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    public static boolean canShowH5(Context context) {
        // A missing key falls back to "1", so the result is true by default.
        return SwitchStore.getSwitchValue(context, canShowH5Key, valueOne).equals(valueOne);
    }

    public static String getConfirmSignPop(Context context) {
        return SwitchStore.getSwitchValue(context, confirmSignPopKey, "6");
    }

    public static String getContractWechat(Context context) {
        // The subtraction runs before the concatenation: 1 - 1 = 0, then 0 + "" gives the default
        // "0".
        return SwitchStore.getSwitchValue(context, contractWechatKey, AppConfig.modeOne - 1 + "");
    }

    public static String getDailyEarnMoneyViewJobInteractions(Context context) {
        return SwitchStore.getSwitchValue(context, dailyEarnViewKey, AppConfig.modeOne + "");
    }

    public static String getTodayActivityType(Context context) {
        return SwitchStore.getSwitchValue(context, todayActivityTypeKey, AppConfig.modeOne + "");
    }

    public static boolean isAliAuthLogin(Context context) {
        return SwitchStore.getSwitchValue(context, aliAuthLoginKey, valueZero)
                .equals(valueOne);
    }

    // 按渠道号判断
    public static boolean isAvoidChannel() {
        String channel = ApiHosts.channel;
        // Objects.equals accepts a null channel, which matches none of the six values and gives
        // false.
        return Objects.equals(channel, AppConfig.modeOne + "")
                || Objects.equals(channel, AppConfig.modeThree + "")
                || Objects.equals(channel, "4")
                || Objects.equals(channel, "7")
                || Objects.equals(channel, "11")
                || Objects.equals(channel, "21");
    }

    public static boolean isCToBVisible(Context context) {
        return SwitchStore.getSwitchValue(context, cToBVisibleKey, "0")
                .equals("1");
    }

    public static boolean isHidden(Context context, int switchKey) {
        // Answers true for a stored "0" and also for a missing key, because the default is "0".
        return SwitchStore.getSwitchValue(context, switchKey, valueZero).equals(valueZero);

    }

    public static boolean isShow(Context context, int switchKey) {
        // Answers false only for a stored "0"; a missing key defaults to "1", so isShow and
        // isHidden are both true for the same absent key.
        return !SwitchStore.getSwitchValue(context, switchKey, valueOne).equals(valueZero);
    }

    //是否显示metro信息
    public static boolean isShowMetroInfo(Context context) {
        return SwitchStore.getSwitchValue(context, metroInfoKey, valueOne).equals(valueOne);
    }

    public static boolean isShowSignSuccessContract(Context context) {
        return SwitchStore.getSwitchValue(context, signSuccessContractKey, valueZero).equals(valueOne);
    }

    public static boolean isShowSignSuccessExitDialog(Context context) {
        // True only when the stored value is "2"; the default "1" keeps the result false.
        return SwitchStore.getSwitchValue(context, signSuccessExitDialogKey, valueOne).equals(valueTwo);
    }

    public static boolean isShowSignSuccessFollowService(Context context) {
        return SwitchStore.getSwitchValue(context, signSuccessFollowServiceKey, valueZero).equals(valueOne);
    }

    public static boolean isShowSmallTask(Context context, int switchKey) {
        // Follows the same rule as the previous method but for a key the caller supplies: only "2"
        // answers true.
        return SwitchStore.getSwitchValue(context, switchKey, valueOne).equals(valueTwo);
    }

    public static boolean isSignInJumpToIMNoMsgNoTopBar(Context context) {
        // Uses the two-argument read, whose default is "", so a missing key makes this check and
        // the other two-argument sign-in jump checks false.
        return SwitchStore.getSwitchValue(context, signInJumpKey).equals("5");
    }

    public static boolean isSignInJumpToIMNoMsgWithTopBar(Context context) {
        return SwitchStore.getSwitchValue(context, signInJumpKey).equals("7");
    }

    public static boolean isSignInJumpToIMOnlyMsgNoTopBar(Context context) {
        return SwitchStore.getSwitchValue(context, signInJumpKey).equals("6");
    }

    public static boolean isSignInJumpToIMWithMsgChange(Context context) {
        return SwitchStore.getSwitchValue(context, signInJumpKey).equals(AppConfig.modeThree + "");
    }

    public static boolean isSignInJumpToIMWithMsgChangeNoTopBar(Context context) {
        return SwitchStore.getSwitchValue(context, signInJumpKey).equals("4");
    }

    public static boolean isSignInJumpToIMWithoutMsgChange(Context context) {
        return SwitchStore.getSwitchValue(context, signInJumpKey).equals(AppConfig.modeTwo + "");
    }

    public static boolean isSignInJumpToSuccess(Context context) {
        // Unlike its siblings it defaults to "1", so it is the only sign-in jump check that
        // answers true when the key is missing.
        return SwitchStore.getSwitchValue(context, signInJumpKey, valueOne).equals(valueOne);
    }

    public static boolean isToIMNoMsgCardWithTopBar(Context context) {
        return SwitchStore.getSwitchValue(context, signInJumpKey).equals("8");
    }

    public static String jumpToImCategory(Context context) {
        // Returns "" when the key is missing.
        return SwitchStore.getSwitchValue(context, jumpToImCategoryKey, "");
    }

}
