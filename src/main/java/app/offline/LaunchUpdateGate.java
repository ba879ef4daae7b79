/*
 * Keeps the launch screen open until the offline package update check settles or a deadline
 * passes, then tells a SkipListener to leave. On first registration it starts the check through
 * OfflinePkgManager.requestConfig and starts an RxJava countdown. The update callbacks move the
 * shared state field and call skip, and the countdown calls skip when time runs out. canSkip and
 * isTimeOut read state, startTime and timeoutMs, so a registration or startAndMark must run before
 * the timeout means anything.
 */
package app.offline;

import android.os.Looper;

import app.offline.log.AdLogger;
import app.device.ThreadUtils2;

import com.obdatix.offline.info.OfflineProjectInfo;
import com.obdatix.offline.info.OfflineUpdateInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 闪屏页更新控制类
 *
 */
public class LaunchUpdateGate {


    /**
     * Holds one of the STATE_ constants; it can be written from the request's background thread
     * and is read by canSkip.
     */
    private int state;//更新状态

    private Disposable countdownDisposable;//定时器

    /**
     * Serves as both the countdown length and the isTimeOut limit, and each
     * registerUpdateListener(l, time) call overwrites it.
     */
    private int timeoutMs = 5_000;//超时时间

    /**
     * Zero until startAndMark runs, and isTimeOut reports false while it is zero.
     */
    private long startTime;//计时的时间点

    private SkipListener listener;//跳过回调

    /**
     * A check moves from IDLE to REQUESTING, then to UP_TO_DATE, UPDATE_AVAILABLE or FORCE_UPDATE,
     * and a started download ends in FINISHED or ERROR. When there are several upgrade entries,
     * the last callback decides the value.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_UP_TO_DATE = 1;
    public static final int STATE_REQUESTING = 2;
    public static final int STATE_UPDATE_AVAILABLE = 3;
    public static final int STATE_FORCE_UPDATE = 4;
    public static final int STATE_FINISHED = 5;
    public static final int STATE_ERROR = 6;


    /**
     * 是否应该跳过这个页面了
     *
     * @return true跳过 false不跳过
     */
    public boolean canSkip() {
        // Only REQUESTING and FORCE_UPDATE hold the page, and only until the timeout; e.g.
        // FORCE_UPDATE with timeoutMs 5000 gives false at 3000 ms after start and true from 5000
        // ms on.
        return !(state == STATE_REQUESTING || state == STATE_FORCE_UPDATE) || isTimeOut();
    }

    /**
     * 启动定时器
     *
     * @param time 0立即跳转,>0 定时多少毫秒后跳转
     */
    public void countdownCallback(int time) {
        if (time > 0) {
            // Subtracts the time already spent, so a later registration waits only the remainder;
            // if startTime is still zero, the difference is the whole clock value and skip runs at
            // once.
            long diffTime = System.currentTimeMillis() - startTime;
            if (diffTime >= time) {
                skip();
                return;
            }
            // E.g. time 3000 with 1200 ms elapsed gives leftTime 1800, so the single interval tick
            // fires 1800 ms from now.
            long leftTime = time - diffTime;
            // Drops any earlier countdown so only one pending timer can call skip.
            if (countdownDisposable != null) {
                countdownDisposable.dispose();
            }
            countdownDisposable = Observable.interval(leftTime, leftTime, TimeUnit.MILLISECONDS)
                    .take(1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        skip();

                        AdLogger.report(
                                AdLogger
                                        .newLog("APPLaunchUpdateOffPkg")
                                        .appendMsg("等待" + time + "ms超时")
                                        .appendDuration(System.currentTimeMillis() - startTime));
                    });
        } else {
            skip();
        }
    }

    /**
     * 是否任务超过等待时间
     */
    public boolean isTimeOut() {
        return startTime > 0 && System.currentTimeMillis() - startTime >= timeoutMs;
    }


    /**
     * 跳过当前页对外回调
     */
    public void skip() {
        // Cancels the countdown so a callback-driven skip is not followed by a timer skip; onSkip
        // can still run more than once, e.g. after a timeout and then a later onFinish.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        // onSkip always runs on the main thread: callers on other threads post through
        // ThreadUtils2, and the posted task checks the listener again when it runs.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadUtils2.INSTANCE.ui(() -> {
                if (listener != null) {
                    listener.onSkip();
                }
            });
        } else if (listener != null) {
            listener.onSkip();
        }
    }

    public void onDestroy() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        // With the listener cleared, skip calls from update callbacks that are still pending do
        // nothing.
        listener = null;
    }

    public void registerUpdateListener(SkipListener l) {
        registerUpdateListener(l, timeoutMs);
    }

    public void registerUpdateListener(SkipListener l, int time) {
        listener = l;
        timeoutMs = time;
        // IDLE starts the request and the full countdown, a pending check or forced update waits
        // for the time that is left, and any settled state leaves at once.
        if (state == STATE_IDLE) {
            //第一次进入的时候,开始请求并计时,到达超时时间正常跳转
            startAndMark();
            countdownCallback(time);
        } else if (state == STATE_REQUESTING || state == STATE_FORCE_UPDATE) {
            countdownCallback(time);
        } else {
            skip();
        }
    }

    public void requestUpdate() {
        if (state == STATE_REQUESTING) {
            return;
        }
        state = STATE_REQUESTING;
        // Passes ignoreInterval true, so requestConfig's in-flight and 60-second checks do not
        // refuse this request.
        OfflinePkgManager.requestConfig(true, new OfflineUpdateCallback() {

            @Override
            public void onStartUpdate(OfflineUpdateInfo config) {
                try {
                    // A forced update keeps the page open until onFinish, onError or the timeout;
                    // an optional update leaves immediately.
                    if (config.forceUpdate) {
                        state = STATE_FORCE_UPDATE;
                    } else {
                        state = STATE_UPDATE_AVAILABLE;
                        //检查到有非强制更新,立即跳转
                        skip();
                    }
                    AdLogger.report(
                            AdLogger
                                    .newLog("APPLaunchUpdateOffPkg")
                                    .appendLevel(config.forceUpdate ? 1 : 2)
                                    .appendProjectName(config.project.name)
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                    AdLogger.e("", e);
                }
            }

            @Override
            public void onUpToDate() {
                state = STATE_UP_TO_DATE;
                skip();
            }

            @Override
            public void onFinish(OfflineProjectInfo packageInfo) {
                state = STATE_FINISHED;
                skip();

                // Finish reports code 1 and error reports code 0, both with the duration since
                // startTime; packageInfo is null when the request itself fails, so the name falls
                // back to an empty string.
                AdLogger.report(
                        AdLogger
                                .newLog("APPLaunchUpdateOffPkg")
                                .appendProjectName(packageInfo == null ? "" : packageInfo.name)
                                .appendCode(1)
                                .appendDuration(System.currentTimeMillis() - startTime)
                );
            }

            @Override
            public void onError(OfflineProjectInfo packageInfo, Throwable throwable) {
                state = STATE_ERROR;
                skip();

                AdLogger.report(
                        AdLogger
                                .newLog("APPLaunchUpdateOffPkg")
                                .appendProjectName(packageInfo == null ? "" : packageInfo.name)
                                .appendCode(0)
                                .appendDuration(System.currentTimeMillis() - startTime)
                );
            }
        });

    }

    public void startAndMark() {
        // startTime is set after the request is dispatched, and isTimeOut and the logged durations
        // count from this moment.
        requestUpdate();
        startTime = System.currentTimeMillis();
    }

    /**
     * Receives the decision to leave the launch page, always on the main thread.
     */
    public interface SkipListener {
        /**
         * 跳过闪屏页回调
         */
        void onSkip();
    }
}
