/*
 * Gives the app shared access to one fixed pool of 15 worker threads. exeRunable queues a task on
 * it, and tasks beyond the 15 running ones wait in the pool's queue.
 */
package com.gardevo.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池
 */
public class ToolThreadPool {

    private ExecutorService mExecutorService;

    /**
     * The constructor is public, so new ToolThreadPool() creates a separate pool rather than the
     * shared one.
     */
    public ToolThreadPool() {
        mExecutorService = Executors.newFixedThreadPool(15);
    }

    private static ToolThreadPool instance;

    /**
     * @return 单例
     */
    public static ToolThreadPool getInstance() {
        if (instance == null) {
            instance = new ToolThreadPool();
        }
        return instance;
    }

    public final ExecutorService getExecutorService() {
        return mExecutorService;
    }

    public void exeRunable(Runnable runable) {
        getExecutorService().execute(runable);
    }
}
