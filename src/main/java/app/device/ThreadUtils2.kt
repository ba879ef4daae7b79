/*
 * Offers shared places to run work: a five-thread pool for io, one serial worker for single, and a
 * main-thread Handler for ui, uiDelay and removeCallbacks. The executors and the handler are
 * created once, when the object is first used, and every caller shares them.
 */
package app.device

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.LogPrinter
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object ThreadUtils2 {
    @JvmField
    val instance = this
    const val THREAD_POOL_SIZE = 5
    private val mainHandler = Handler(Looper.getMainLooper())

    private val singleExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    private val fixedExecutor: ExecutorService = Executors.newFixedThreadPool(THREAD_POOL_SIZE)

    fun io(runnable: Runnable) {
        fixedExecutor.execute(runnable)
    }


    fun isMainThread(): Boolean {
        return Looper.getMainLooper().thread === Thread.currentThread()
    }

    fun printMessageQueue(prefix: String) {
        val printer = LogPrinter(Log.INFO, "mainLooper")
        Looper.getMainLooper().dump(printer, prefix)
    }

    /**
     * Cancels only pending posts of this runnable made through ui or uiDelay, since they share
     * mainHandler.
     */
    fun removeCallbacks(runnable: Runnable) {
        mainHandler.removeCallbacks(runnable)
    }


    /**
     * Tasks run one at a time, in submission order, on a single background thread.
     */
    fun single(runnable: Runnable) {
        singleExecutor.execute(runnable)
    }

    fun ui(runnable: Runnable) {
        mainHandler.post(runnable)
    }

    /**
     * The delay is in milliseconds.
     */
    fun uiDelay(delay: Long, runnable: Runnable) {
        mainHandler.postDelayed(runnable, delay)
    }
}
