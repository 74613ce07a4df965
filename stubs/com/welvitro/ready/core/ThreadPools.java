// Stand-in for the host application: replaces the host's shared thread pool.
package com.welvitro.ready.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPools {

    private static final ExecutorService THREAD_POOL = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "ready-pool");
        thread.setDaemon(true);
        return thread;
    });

    public static ExecutorService getThreadPool() {
        return THREAD_POOL;
    }
}
