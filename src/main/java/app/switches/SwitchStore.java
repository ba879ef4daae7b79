/*
 * Stores switches in one SP file named qts_switch, each under SWITCH_ plus its int key, and reads
 * them back with a default supplied by the caller. saveSwitchInfoList replaces the whole file and
 * then raises switchListSaved.
 */
package app.switches;

import android.content.Context;

import com.obdatix.common.control.SwitchInfoBean;
import com.obdatix.common.util.SPUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * SP存放switch
 * 用于存储配置开关数据
 *
 */
public class SwitchStore {

    public static final String goldWatchVideoSwitch = "GOLD_WATCH_VIDEO";

    /**
     * SP中switch key的前缀
     */
    public static String keyPrefix = "SWITCH_";

    /**
     * 用来记录switch集合是否已经存储到本地的变量
     */
    public static AtomicBoolean switchListSaved = new AtomicBoolean(false); // thread-safe

    public static String getSwitchValue(Context context, int key, String defaultValue) {
        return SPUtil.getStringValue(context, String.valueOf("qts_switch"), keyPrefix + key, defaultValue);
    }

    public static String getSwitchValue(Context context, int key) {
        return getSwitchValue(context, key, "");
    }

    /**
     * 置空SP中switch的保存值
     *
     * @param context
     */
    public static void resetSwitchInfoList(Context context) {
        SPUtil.clear(context, String.valueOf("qts_switch"));
    }

    //save switch keys and values to sp
    public static void saveSwitchInfoList(Context context, List<SwitchInfoBean> switchInfoList) {
        // Clearing first means a switch left out of the new list falls back to each reader's
        // default instead of keeping an old value.
        resetSwitchInfoList(context);
        // A null or empty list still ends with an empty store and the saved flag set.
        if (switchInfoList != null && switchInfoList.size() > 0) {
            for (SwitchInfoBean bean : switchInfoList) {
                SPUtil.setStringValue(context, String.valueOf("qts_switch"), keyPrefix + bean.getSwitchType(), bean.getSwitchValue());
            }
        }
        switchListSaved.set(true);
    }

}
