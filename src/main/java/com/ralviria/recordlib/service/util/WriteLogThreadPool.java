/*
 * Runs log-writing tasks on one thread named "WriteLog", one at a time in the order they are
 * submitted; null tasks are ignored.
 */
package com.ralviria.recordlib.service.util;

import app.task.NamedThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WriteLogThreadPool {
    public static ExecutorService fixedExecutor = Executors.newFixedThreadPool(1, new NamedThreadFactory("WriteLog"));

    public static void executeOnFullTaskExecutor(Runnable run) {
        if (run != null) {
            fixedExecutor.execute(run);
        }
    }
}
