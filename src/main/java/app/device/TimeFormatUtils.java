package app.device;

/**
 * Durations as Chinese text.
 */
public class TimeFormatUtils {

    /**
     * Hours and minutes, e.g. 3720 gives "1小时2分钟"; with withSeconds the seconds follow.
     */
    public static String secondToChineseUnitTime(int seconds, boolean withSeconds) {
        StringBuilder text = new StringBuilder();
        if (seconds / 3600 > 0) {
            text.append(seconds / 3600).append("小时");
        }
        if (seconds % 3600 / 60 > 0) {
            text.append(seconds % 3600 / 60).append("分钟");
        }
        if (withSeconds && seconds % 60 > 0) {
            text.append(seconds % 60).append("秒");
        }
        return text.toString();
    }
}
