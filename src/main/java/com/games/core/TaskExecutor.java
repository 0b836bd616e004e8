/*
 * One process-wide executor. The cached pool reuses idle threads and starts a new one when none is
 * free, so tasks never wait behind each other.
 */
package com.games.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background pool for blocking work such as the Alipay pay call.
 */
public class TaskExecutor {
    private static final TaskExecutor instance = new TaskExecutor();
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static TaskExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }
}
