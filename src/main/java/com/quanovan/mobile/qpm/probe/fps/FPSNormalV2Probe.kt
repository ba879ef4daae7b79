/*
 * Measures per-frame cost by inserting callbacks into Choreographer's private callback queues
 * through reflection. A Runnable at the head of the input queue stamps the frame start, then
 * schedules a commit-queue callback that measures the elapsed time once the frame's work is done.
 * That commit callback converts the time into skipped 16 ms frames, passes it to dumpCount() and
 * avg(), and re-arms the input callback, so one input/commit pair runs per frame. init() must
 * resolve the lock, the queues and the addCallbackLocked methods before onStart() starts the
 * chain. Lifecycle hooks call begin(), end(), appendBegin() and appendEnd() to tie measurements to
 * the current page.
 */
package com.quanovan.mobile.qpm.probe.fps

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.SystemClock
import android.view.Choreographer
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.quanovan.mobile.qpm.CustomNameActivity as ICustomComponentName
import com.quanovan.mobile.qpm.QPM
import com.quanovan.mobile.qpm.probe.fps.util.reflectMethod
import com.quanovan.mobile.qpm.probe.fps.util.reflectObject
import java.lang.reflect.Method

/**
 * 根据 choreographer 的设计原理进行调用的方式获取 FPS
 *
 * ## 采集原理
 * 使用 Choreographer 在回调队列上布置 Runnable 来获取每一帧绘制结果，从而获取 FPS
 */
class FPSNormalV2Probe : FPSBaseProbe(), IFPSProbe, Runnable {

    private var skippedFrames = 0L
    /**
     * Set by onStart(); until then, input callbacks are refused.
     */
    private var isAlive = false
    private var choreographer: Choreographer?= null
    private var callbackQueues: Array<Any>?= null /** 保存 Choreographer 所有回调事件 */
    /**
     * Choreographer's own lock, held while calling addCallbackLocked as that method's name
     * requires.
     */
    private var callbackQueueLock: Any ?= null
    /**
     * Resolved on the input and commit queue objects. It stays null when reflection fails, and
     * then the chain never starts.
     */
    private var addInputQueue: Method ?= null
    private var addCommitQueue: Method ?= null
    // 默认一共有 5 个，详情参见：Choreographer.CALLBACK_LAST
    private var callbackExist = BooleanArray(5)
    /**
     * Holds System.nanoTime() at the frame start; 0 means no start has been recorded.
     */
    private var queueCost = 0L
    /**
     * Counts frames since the last resume, capped at 10; the first three frames are not measured.
     */
    private var count = 0L

    @Synchronized
    private fun addFrameCallback(type: Int, callback: Runnable, isAddHeader: Boolean) {
        if (callbackExist[type]) {
            return
        }
        if (!isAlive) {
            if (type == CALLBACK_INPUT) {
                return
            }
        }

        try {
            this.callbackQueueLock?.let { lock ->
                synchronized(lock) {
                    var method: Method? = null
                    // Only the input and commit queues have resolved methods; any other type adds
                    // nothing.
                    when(type) {
                        CALLBACK_INPUT -> method = this.addInputQueue
                        CALLBACK_COMMIT -> method = this.addCommitQueue
                        else -> return
                    }

                    if (method != null) {
                        // The arguments follow addCallbackLocked(dueTime, action, token).
                        // uptimeMillis() makes the commit callback due immediately.
                        method.invoke(this.callbackQueues?.get(type),
                            if(!isAddHeader) SystemClock.uptimeMillis() else -1L, // 传 -1 使回调排在队列最前
                            callback, null)
                        // The flag is set only after invoke returns, so an exception leaves it
                        // false and a later call can retry.
                        callbackExist[type] = true
                    }
                }
            }
        }catch (e : java.lang.Exception) {
            // Failures are logged and swallowed, so a broken reflection path stops measuring
            // without crashing the app.
            e.printStackTrace()
        }
    }

    private fun doFrameBegin() {
        queueCost = System.nanoTime()
    }

    override fun run() {
        doFrameBegin()
        // The input callback has just run and left its queue, so the flag must drop for doFrameEnd
        // to add it again.
        callbackExist[CALLBACK_INPUT] = false

        addFrameCallback(CALLBACK_COMMIT, Runnable {
            doFrameEnd()
        }, false)
    }

    private fun doFrameEnd() {
        if (count < 10) {
            count++
        }
        if (isPageValid() && count > 3) {
            // For example, 40 ms between stamps gives 40000000 / 16000000 = 2 skipped frames, and
            // avg receives 60 - 2 = 58.
            val skippedFrames = if (queueCost != 0L) {
                (System.nanoTime() - queueCost) / 16000000
            } else {
                0L
            }
            this.skippedFrames = skippedFrames
            dumpCount(skippedFrames)
            avg(60-skippedFrames)
        }
        // The flags are reset under the same monitor that addFrameCallback locks, so the re-arm
        // below sees consistent flags.
        synchronized(this) {
            callbackExist[CALLBACK_COMMIT] = false
            queueCost = 0L
        }
        // Head insertion puts the next start stamp ahead of the other input work of the next
        // frame.
        addFrameCallback(CALLBACK_INPUT, this, true)
    }

    override fun init(application: Application) {
        try {
            // mLock, mCallbackQueues and addCallbackLocked are Choreographer internals. Any lookup
            // failure jumps to the catch, and then onStart() is never called.
            choreographer = Choreographer.getInstance()
            callbackQueueLock =
                choreographer.reflectObject("mLock", Object())
            val fieldClassHandler =
                choreographer.reflectObject("mCallbackQueues", null) as Array<Any>?

            callbackQueues = fieldClassHandler
            if (fieldClassHandler != null) {
                // The (long, Object, Object) signature matches the three arguments passed in
                // addFrameCallback.
                addInputQueue = fieldClassHandler[CALLBACK_INPUT].reflectMethod(
                    ADD_CALLBACK_LOCKED,
                    Long::class.javaPrimitiveType!!,
                    Object::class.java,
                    Object::class.java)

                addCommitQueue = fieldClassHandler[CALLBACK_COMMIT].reflectMethod(
                    ADD_CALLBACK_LOCKED,
                    Long::class.javaPrimitiveType!!,
                    Object::class.java,
                    Object::class.java)
            }
            onStart()
        }catch (e: Exception) {
            e.printStackTrace()
        }


        // The lifecycle hooks are registered even when reflection failed.
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks{

            override fun onActivityPaused(activity: Activity) {
                // Activities whose simple class name equals ignoreActivity neither open nor close
                // a page.
                if (QPM.instance.config?.ignoreActivity != activity::class.simpleName) {
                    end()
                }
            }

            override fun onActivityResumed(activity: Activity) {
                if (QPM.instance.config?.ignoreActivity != activity::class.simpleName) {
                    // Restarts the warm-up so the first frames after a page change are not
                    // counted.
                    count = 0
                    if (activity is ICustomComponentName) {
                        begin(activity.customComponentName ?: activity.componentName?.shortClassName)
                    } else {
                        begin(activity.componentName?.shortClassName)
                    }
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (QPM.instance.config?.ignoreActivity != activity::class.simpleName) {
                    if (activity is FragmentActivity) {
                        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(
                            fragmentLifecycleCallbacks,
                            true
                        )
                    }
                }
            }

            override fun onActivityStopped(activity: Activity) {

            }

            override fun onActivityDestroyed(activity: Activity) {
                if (QPM.instance.config?.ignoreActivity != activity::class.simpleName) {
                    if (activity is FragmentActivity) {
                        try {
                            // Pairs with the registration in onActivityCreated; an exception here
                            // is only logged.
                            activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(
                                fragmentLifecycleCallbacks
                            )
                        }catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

            }

        })
    }

    fun onStart() {
        synchronized(this) {
            // This guard means repeated calls start only one chain. The fresh flag array clears
            // any stale pending marks before the first input callback is added.
            if (!isAlive) {
                isAlive = true
                synchronized(this) {
                    callbackExist = BooleanArray(5)
                }
                addFrameCallback(CALLBACK_INPUT, this, true)
            }
        }
    }

    private val fragmentLifecycleCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {

        override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
            super.onFragmentPaused(fm, f)
            if (QPM.instance.config?.ignoreFragment != f::class.simpleName) {
                // Closes the fragment's segment via appendEnd. The name is only checked for null
                // and is not passed on.
                f::class.simpleName?.let { appendEnd() }
            }

        }

        override fun onFragmentCreated(
            fm: FragmentManager,
            f: Fragment,
            savedInstanceState: Bundle?
        ) {
            super.onFragmentCreated(fm, f, savedInstanceState)

        }

        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            super.onFragmentResumed(fm, f)
            if (QPM.instance.config?.ignoreFragment != f::class.simpleName) {
                f::class.simpleName?.let { appendBegin(it) }
            }
        }
    }

    /**
     * These values match Choreographer's CALLBACK_INPUT and CALLBACK_COMMIT indices into
     * mCallbackQueues.
     */
    companion object {
        const val ADD_CALLBACK_LOCKED = "addCallbackLocked"
        const val CALLBACK_COMMIT = 4
        const val CALLBACK_INPUT = 0
    }

}
