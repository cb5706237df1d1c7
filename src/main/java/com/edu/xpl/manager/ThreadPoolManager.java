/*
 * Gives the app one process-wide cached thread pool, created together with the class and not shut
 * down by it. execute hands each Runnable to that pool, which reuses idle threads and starts new
 * ones without a limit when all are busy.
 */
package com.edu.xpl.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One shared pool for background work. */
public final class ThreadPoolManager {

    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
