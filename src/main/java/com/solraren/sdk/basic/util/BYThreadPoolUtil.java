/*
 * Runs background work on one shared pool. Tasks fill the 8 core threads first, then a queue of up
 * to 64, then extra threads up to 64 in total. When all of these are full, the oldest queued task
 * is dropped to admit the new one. For example, 130 long tasks submitted at once leave 128 running
 * or queued and discard 2.
 */
package com.solraren.sdk.basic.util;

import androidx.annotation.Keep;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * @Description 线程池工具
 **/
@Keep
public class BYThreadPoolUtil {

    public static final int CORE_POOL_SIZE = 8; // 核心线程大小
    /**
     * Threads above the core 8 end after 300 idle seconds.
     */
    public static final int KEEP_ALIVE_TIME = 300;  // 线程保活时间
    public static final int MAX_POOL_SIZE = 64; // 最大线程池大小
    public static final BlockingQueue<Runnable> workQueue = new LinkedBlockingDeque<>(MAX_POOL_SIZE); // 执行队列，使用双端阻塞队列
    public static final ThreadPoolExecutor threadpool =
            new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                    workQueue, Executors.defaultThreadFactory(),
                    new ThreadPoolExecutor.DiscardOldestPolicy());

    /**
     * 执行
     */
    public static void execute(Runnable runnable) {
        try {
            threadpool.execute(runnable);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }
}
