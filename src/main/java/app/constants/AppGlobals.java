/*
 * Holds app-wide constants: numeric and string codes, state, environment, tab and gender names, a
 * log key and default image addresses, plus a few mutable statics. Several values exist twice,
 * once as a String and once as an int (typeTwo "2" and modeTwo 2), so callers must compare with
 * the form they hold. The address fields are filled during class initialization by the static
 * getters below. The app-visibility flag is read and written through class-level synchronized
 * accessors.
 */
package app.constants;

import app.files.FileTypes;

public class AppGlobals {

    public static final int zeroCode = 0;

    /**
     * Same value as zeroCode, so a code equal to 0 matches both names.
     */
    public static final int noneCode = 0;

    public static final String typeOne = "1";

    public static final int modeOne = 1;

    public static final String typeTwo = "2";

    public static final int modeTwo = 2;

    public static final String typeThree = "3";

    public static final int modeThree = 3;

    public static final String typeFour = "4";

    public static final int modeFour = 4;

    public static final String typeSix = "6";

    public static final String typeSeven = "7";

    public static final int modeSix = 6;

    public static final String typeEight = "8";

    public static final int modeSeven = 7;

    public static final String typeNine = "9";

    public static final String typeTwentyOne = "21";

    public static final int codeTwo = 2;

    public static final int okCode = 200;

    public static final int partialCode = 202;

    public static final int promptCode102 = 102;

    public static final int resultCode103 = 103;

    public static final int codeSix = 6;

    public static final int codeTwenty = 20;

    public static final int codeTwentyOne = 21;

    public static final int codeTwentyTwo = 22;

    public static final int codeTwentyThree = 23;

    /**
     * Negative, so it cannot collide with the positive codes above.
     */
    public static final int failureCode = -2;

    public static final int pageSizeTwenty = 20;

    public static final String successState = "SUCCESS"; //-- 成功
    public static final String failState = "FAIL"; //-- 失败
    public static final String notSubmittedState= "NOT_SUBMIT"; //-- 未提交

    public static final String kindTwo = "2";
    public static final String kindThree = "3";

    public static final String commonType = "common";  // 公共的

    public static final String partJobType = "PART_JOB";//兼职

    public static final String productionEnv = "PRODUCE"; // 生产环境

    public static final String devEnv = "DEV"; // 开发环境

    public static final String testEnv = "TEST"; // 测试环境

    public static final String preEnv = "PRE"; // 预上线环境

    public static final String homeTab = "HOME_TAB"; // 首页

    public static final String messageTab = "MESSAGE_TAB"; // 消息页

    public static final String signInTab = "SIGN_IN_TAB"; // 报名页

    public static final String featuredTab = "FEATURED_TAB"; // 精选页

    public static final String taskTab = "TASK_TAB"; // 任务页

    public static final String meTab = "ME_TAB"; // 我的页

    public static final String maleGender = "MALE"; //男

    public static final String femaleGender = "FEMALE"; // 女

    public static final String genderOne = "1";

    public static final String flagOne = "1";

    public static final String stateTwo = "2";

    public static final String stateThree = "3";

    public static final String stateFour = "4";

    public static final String stateFive = "5";

    public static final String packagePrefix = "package:";

    public static final String levelTwo = "2";

    public static final String levelThree = "3";

    public static final String levelFour = "4";

    public static final String levelFive = "5";

    public static final String oneCode = "1";

    public static final String threeCode = "3";

    public static final String fourCode = "4";

    public static final String fiveCode = "5";

    public static final String sixCode = "6";

    public static final String sevenCode = "7";

    public static final String eightCode = "8";

    public static final String nineCode = "9";

    public static final String logUserIdKey = "logUserId"; // 日志中用户ID的key

    public static final String leadKey = "lead_key";

    public static final String logoUrl = "https://cdn.example/app_logo_144.png"; // LOGO地址

    /**
     * Set once during class initialization by calling the static getter; because the getter
     * returns a fixed literal, the field and getLoginBannerUrl() always hold equal strings.
     */
    public static final String loginBannerUrl = getLoginBannerUrl();

    /**
     * The same file name is embedded in the address that getDefaultAvatarUrl() returns, so a
     * change to one has to be made in both.
     */
    public static final String defaultAvatarFileName = "default-avatar20170707.png"; // 默认头像的名称

    public static final String defaultAvatarUrl = getDefaultAvatarUrl(); //  默认的头像IMG地址

    public static final String defaultCompanyUrl = getDefaultCompanyUrl();

    /**
     * Mutable and unsynchronized, so a write from one thread carries no visibility guarantee for
     * readers on another.
     */
    public static boolean pendingFlag = false;

    /**
     * The accessors below lock on the AppGlobals class; code that reads or writes this public
     * field directly takes no lock.
     */
    public static boolean appVisible = false; //当前App是否可见

    public static synchronized boolean getIsAppVisible() {
        return appVisible;
    }

    public static synchronized void setIsAppVisible(boolean isAppVisible) {
        appVisible = isAppVisible;
    }

    /**
     * Copies the int once when AppGlobals is initialized; a later change to FileTypes.defaultType
     * is not seen here unless this field is reassigned.
     */
    public static int defaultFileType = FileTypes.defaultType;

    /**
     * Public and non-final, so any class can replace the starting value of 3.
     */
    public static int fileTypeMode = 3;

    public static String getDefaultCompanyUrl() {
        return "https://images.example/company_default_5.4.png-100";
    }

    public static String getLoginBannerUrl() {
        return "https://images.example/1573546543109_816.png-100";
    }

    public static String getDefaultAvatarUrl() {
        return "https://images.example/default-avatar20170707.png-100";
    }

    public static interface DefaultValues {

        int defaultTen = 10;

    }

}
