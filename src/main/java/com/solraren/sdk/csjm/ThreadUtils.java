package com.solraren.sdk.csjm;

import com.solraren.sdk.basic.util.BYThreadPoolUtil;
import com.solraren.sdk.basic.util.BYThreadUtil;

/**
 * Where the adapters do their work: loads on the library's thread pool, views on the main thread.
 */
public class ThreadUtils {

    public static void runOnThreadPool(Runnable runnable) {
        BYThreadPoolUtil.execute(runnable);
    }

    public static void runOnUIThreadByThreadPool(Runnable runnable) {
        BYThreadUtil.switchMainThread(runnable::run);
    }
}
