/*
 * A Timer that, once start is called, runs the callback first after one period and then every
 * period. It passes itself to the callback so the callback can cancel it.
 */
package com.solraren.sdk.basic.widget;

import androidx.annotation.Keep;

import com.solraren.sdk.basic.itf.BYAbsCallBack;

import java.util.Timer;
import java.util.TimerTask;

@Keep
public class BYScheduleTimer extends Timer {

    public long period = 0L; // 每次调用的时间间隔
    public BYAbsCallBack<BYScheduleTimer> result; // 返回接口
    public TimerTask timerTask; // 任务


    public BYScheduleTimer(long period, BYAbsCallBack<BYScheduleTimer> result) {
        this.period = period;
        this.result = result;
    }


    /**
     * 开始定时执行
     */
    public void start() {
        try {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        // Catching here keeps the timer thread alive, because an uncaught
                        // exception in a TimerTask ends a java.util.Timer.
                        result.invoke(BYScheduleTimer.this);
                    } catch (Throwable ignore) {
                        ignore.printStackTrace();
                    }
                }
            };
            // A period of 0 or less, or an already cancelled timer, makes schedule throw; the
            // error is only printed and nothing runs.
            schedule(timerTask, period, period);
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

}
