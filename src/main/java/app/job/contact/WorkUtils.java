/*
 * Static helpers that translate between the server's education and sex codes, enum-style names and
 * localized labels, and that handle small view chores: hiding the soft keyboard, spotting
 * address-type dictionary entries by keyword, setting a sign-up button from a status code,
 * building a queue-position label, and copying text to the clipboard. None of the methods keep
 * state; each works only on its arguments and the Android services or resources it looks up. The
 * code converters share one convention: null input and unrecognized input both give an empty
 * string rather than an exception.
 */
package app.job.contact;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.device.ObjectUtils;

import com.obdatix.customer.jobs.R;

public class WorkUtils {
    /**
     * 获取学历类别名称
     *
     * @param type 后台返回的学历类别
     * @return 学历类别名称
     */
    public static String getEduNameTypeByType(String type) {
        // Null returns empty at once. Matching below is case-sensitive, so "2" maps to
        // HIGH_SCHOOL, while any code not listed, such as "5" or "1", falls through to the empty
        // default.
        if (type == null) {
            return "";
        }
        String eduType = "";
        if (type.equals("2")) {
            eduType = "HIGH_SCHOOL";
        } else if (type.equals("3")) {
            eduType = "COLLEGE";
        } else if (type.equals("4")) {
            eduType = "UNDERGRADUATE";
        } else if (type.equals("6")) {
            eduType = "MASTER_DEGREE";
        } else if (type.equals("7")) {
            eduType = "DOCTOR";
        } else if (type.equals("0")) {
            eduType = "OTHER";
        }
        return eduType;
    }

    /**
     * 通过学历类别名获取学历返回类别
     * @param context AppContext
     * @param eduTypeName 设定学历类别名称
     * @return 学历类别
     */
    public static String getEduTypeByName(Context context,String eduTypeName) {
        if (eduTypeName == null) {
            return "";
        }
        String eduType = "";
        // Each branch looks up a localized label through context, so context must be non-null
        // whenever eduTypeName is. The first label equal to the input wins; for example, the text
        // of R.string.master yields "6".
        if (context.getString(R.string.high_school).equals(eduTypeName)) {
            eduType = "2";
        } else if (context.getString(R.string.college).equals(eduTypeName)) {
            eduType = "3";
        } else if (context.getString(R.string.bachelor).equals(eduTypeName)) {
            eduType = "4";
        } else if (context.getString(R.string.master).equals(eduTypeName)) {
            eduType = "6";
        } else if (context.getString(R.string.doctor).equals(eduTypeName)) {
            eduType = "7";
        }  else if ("其他".equals(eduTypeName)) {
            eduType = "0";
        }
        return eduType;
    }
    /**
     * 通过学历类别名获取学历返回类别
     * @param type 设定学历类别名称
     * @return 学历类别
     */
    public static String getEduTypeBySchoolType(String type) {
        if (type == null) {
            return "";
        }
        String eduType = "";
        // Unlike getEduNameTypeByType, this comparison ignores case, so "doctor" and "DOCTOR" both
        // give "7". It also accepts GRADUATE as "5", a code that getEduNameTypeByType has no name
        // for and turns back into an empty string.
        if (type.equalsIgnoreCase("HIGH_SCHOOL")) {
            eduType = "2";
        } else if (type.equalsIgnoreCase("COLLEGE")) {
            eduType = "3";
        } else if (type.equalsIgnoreCase("UNDERGRADUATE")) {
            eduType = "4";
        } else if (type.equalsIgnoreCase("GRADUATE")) {
            eduType = "5";
        } else if (type.equalsIgnoreCase("MASTER_DEGREE")) {
            eduType = "6";
        } else if (type.equalsIgnoreCase("DOCTOR")) {
            eduType = "7";
        } else if (type.equalsIgnoreCase("OTHER")) {
            eduType = "0";
        }
        return eduType;
    }
    /**
     * @param sex 后台返回的性别名称
     * @return 性别代码
     */
    public static String getSexByName(String sex) {
        if (sex == null) {
            return "";
        }
        String sexs = "";
        // The match is exact and case-sensitive. "FEMALE" gives "2" and "MALE" gives "1", while
        // "female" or anything else gives an empty string. getSexNameByType maps the codes back.
        if (sex.equals("FEMALE")) {
            sexs = "2";
        } else if (sex.equals("MALE")) {
            sexs = "1";
        }
        return sexs;
    }

    /**
     * @param type 性别
     * @return 性别名称
     */
    public static String getSexNameByType(String type) {
        if (type == null) {
            return "";
        }
        String sex = "";
        // Only "1" and "2" are recognized, so only those two codes survive a round trip through
        // getSexByName.
        if (type.equals("1")) {
            sex = "MALE";
        } else if (type.equals("2")) {
            sex = "FEMALE";
        }
        return sex;
    }
    /**
     * 隐藏软键盘
     */
    public static void hintKeyBoard(@NonNull Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active and some view has focus,
        // because hideSoftInputFromWindow needs that view's window token. A null token is skipped
        // as well. HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
        if (imm.isActive() && activity.getCurrentFocus() != null) {
            if (activity.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 检查是否地址类型
     *
     * @param type 数据字典
     */
    public static boolean isAddressItem(String type) {
        // TextUtils.isEmpty covers both null and "" and returns false for them. Otherwise any of
        // the three substrings appearing anywhere in type counts as a match.
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        return type.contains("地点") || type.contains("地址") || type.contains("位置");
    }

    /**
     * 通过状态码设置报名按钮状态
     *
     * @param status 状态码
     * @param button 报名状态显示的位置
     */
    public static void setWorkDetailSignButtonStatus(String status, TextView button) {
        // A null status, or a code outside the listed cases such as "1" or "5", leaves the
        // button's text and background as they were, so a reused view keeps whatever an earlier
        // call set. Codes 9, 2, 8, 7 and 6 share the green background, while 3 and 4 use two
        // separate gray drawables. Some labels come from string resources and others are inline
        // literals.
        if(status != null) {
            switch (status){
                case "9":
                    button.setText("去支付");
                    button.setBackgroundResource(R.drawable.green_solid_gradient_bg_v44_50);
                    break;
                case "2":
                    button.setText("查看报名");
                    button.setBackgroundResource(R.drawable.green_solid_gradient_bg_v44_50);
                    break;
                case "8":
                    button.setText(R.string.partime_detail_view_queue_progress);
                    button.setBackgroundResource(R.drawable.green_solid_gradient_bg_v44_50);
                    break;
                case "7":
                    button.setText(R.string.sign_line);
                    button.setBackgroundResource(R.drawable.green_solid_gradient_bg_v44_50);
                    break;
                case "6":
                    button.setText(R.string.sign_now);
                    button.setBackgroundResource(R.drawable.green_solid_gradient_bg_v44_50);
                    break;
                case "3":
                    button.setText("已结束");
                    button.setBackgroundResource(R.drawable.workdetail_gray_shape);
                    break;
                case "4":
                    button.setText("已暂停");
                    button.setBackgroundResource(R.drawable.workdetail_grey_shape);
                    break;
            }
        }
    }

    /**
     * 设置线上排队状态
     * @param status 排队状态
     * @param lineStatus 排队状态显示的位置
     * @param before 前面等待人数
     */
    public static void setLineStatus(String status, TextView lineStatus, int before) {
        // Sets size 14, which setTextSize(float) reads as scaled pixels, then builds a two-line
        // label whose second line holds the waiting count; with before = 3, that line contains 3.
        // The second line, also built on its own, is passed with the full text and 10 to
        // ObjectUtils.changeKeywordSize, and the returned text is shown on the orange background.
        lineStatus.setTextSize(14);
        String status1 = "排队报名\n(前面有" + before + "人在排队)";
        String status2 = "(前面有" + before + "人在排队)";
        lineStatus.setText(ObjectUtils.changeKeywordSize(status1,status2,10));
        lineStatus.setBackgroundResource(R.drawable.base_orange_btn_bg_shape);
    }

    /**
     * 剪切板复制功能
     * @param context 上下文
     * @param lable 要复制的文本
     */
    public static void CopyToClipboard(Context context, String lable) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // newPlainText takes the clip label first and the content second, so the lable parameter
        // is the text actually placed on the clipboard. setPrimaryClip replaces whatever clip was
        // there before.
        ClipData mClipData = ClipData.newPlainText("JobApp", lable);
        cm.setPrimaryClip(mClipData);
    }
}
