/*
 * Lazily creates one shared ThreadPoolExecutor, and builds a new one if the current one has been
 * shut down.
 */
package com.example.gamelibrary.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtils {

    private ThreadUtils() {
    }

    /**
     * The volatile field and the second check inside the lock let only one thread create the pool,
     * and other threads see it once it is set.
     */
    private static volatile ThreadPoolExecutor threadPoolExecutor = null;

    public static ThreadPoolExecutor getInstance() {
        if (threadPoolExecutor == null || threadPoolExecutor.isShutdown()) {
            synchronized (ThreadUtils.class) {
                if (threadPoolExecutor == null || threadPoolExecutor.isShutdown()) {
                    // Keeps five core threads. Extra threads, up to ten in all, start only once
                    // the ten-slot queue is full, and idle extra threads end after 200 seconds.
                    // With the default handler, a task that finds ten busy threads and a full
                    // queue makes execute throw RejectedExecutionException.
                    threadPoolExecutor = new ThreadPoolExecutor(5,
                            10,
                            200,
                            TimeUnit.SECONDS,
                            new LinkedBlockingQueue<>(10));
                }
            }
        }
        return threadPoolExecutor;
    }
}
