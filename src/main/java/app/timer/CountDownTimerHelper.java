package app.timer;

import android.os.CountDownTimer;

/**
 * Counts a duration down in steps of a second, telling the time left as hours, minutes and
 * seconds, and when it ran out.
 */
public class CountDownTimerHelper {
    public interface Callback {
        void timeChange(String hours, String minute, String second);

        void countDownFinish();
    }

    public Callback callBack;
    public CountDownTimer timer;

    public void setCallBack(Callback callBack) {
        this.callBack = callBack;
    }

    /**
     * Starts anew; the duration is in seconds when inSeconds, else in milliseconds.
     */
    public void start(long duration, boolean inSeconds) {
        stop();
        timer = new CountDownTimer(inSeconds ? duration * 1000 : duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                if (callBack != null) {
                    callBack.timeChange(String.format("%02d", seconds / 3600), String.format("%02d", seconds % 3600 / 60), String.format("%02d", seconds % 60));
                }
            }

            @Override
            public void onFinish() {
                if (callBack != null) {
                    callBack.countDownFinish();
                }
            }
        }.start();
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
        }
    }
}
