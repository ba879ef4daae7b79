package app.device;

import android.content.Context;

import com.obdatix.common.util.SPUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Time gaps between stored moments.
 */
public class TimeUtil {
    public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    public static final long FIVE_MINUTES_MILLIS = 5L * 60 * 1000;

    /**
     * Days between two "yyyy-MM-dd HH:mm:ss" times; unreadable times count as far apart.
     */
    public static double getGapCount(String startTime, String endTime) {
        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.getDefault());
        try {
            long gap = format.parse(endTime).getTime() - format.parse(startTime).getTime();
            return (double) gap / DAY_MILLIS;
        } catch (ParseException | NullPointerException e) {
            return Double.MAX_VALUE;
        }
    }

    /**
     * True when more than five minutes passed since the time last stored under key, and stores now then.
     */
    public static boolean isOver5Minutes(Context context, String key) {
        long now = System.currentTimeMillis();
        long last = SPUtil.getLongValue(context, "qtsprf", key, 0L);
        if (now - last > FIVE_MINUTES_MILLIS) {
            SPUtil.setLongValue(context, "qtsprf", key, now);
            return true;
        }
        return false;
    }
}
