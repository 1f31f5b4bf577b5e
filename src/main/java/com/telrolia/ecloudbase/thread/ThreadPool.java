package com.telrolia.ecloudbase.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** A shared pool of background threads for short jobs off the main thread. */
public class ThreadPool {
    private static final ThreadPool INSTANCE = new ThreadPool();
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "ecloud-pool");
        t.setDaemon(true);
        return t;
    });

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
