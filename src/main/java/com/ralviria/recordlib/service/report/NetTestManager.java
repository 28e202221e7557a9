package com.ralviria.recordlib.service.report;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs network tests one after the other on its own thread and reports each result to the test's
 * callback.
 */
public class NetTestManager {
    private static final NetTestManager INSTANCE = new NetTestManager();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static NetTestManager getInstance() {
        return INSTANCE;
    }

    public void addNetTask(final PingConfig task) {
        if (task == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                task.startTs = System.currentTimeMillis();
                boolean success = false;
                if (task.enabled) {
                    try (Socket socket = new Socket()) {
                        socket.connect(new InetSocketAddress(task.host, task.port), task.timeoutMs);
                        success = true;
                    } catch (Exception e) {
                        success = false;
                    }
                }
                task.endTs = System.currentTimeMillis();
                if (task.testCb != null) {
                    task.testCb.onResult(success);
                }
            }
        });
    }
}
