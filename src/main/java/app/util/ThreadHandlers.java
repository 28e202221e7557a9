/*
 * Starts two HandlerThreads when the class loads and keeps a Handler on each looper. The IO one is
 * reached through postIo, postIoDelayed and getIoHandler, the CPU one only through getCpuHandler.
 */
package app.util;

import android.os.Handler;
import android.os.HandlerThread;

public class ThreadHandlers {
    public static Handler ioHandler;
    public static Handler cpuHandler;

    static {
        HandlerThread ioThread = new NamedHandlerThread("IO-H-Thread", Thread.MAX_PRIORITY);
        ioThread.start();
        // getLooper waits until the started thread has prepared its looper, which is why start
        // comes first.
        ioHandler = new Handler(ioThread.getLooper());

        HandlerThread cpuThread = new NamedHandlerThread("CPU-H-Thread", Thread.MAX_PRIORITY);
        cpuThread.start();
        cpuHandler = new Handler(cpuThread.getLooper());
    }

    public static void postIo(Runnable r) {
        synchronized (ThreadHandlers.class) {
            ioHandler.post(r);
        }
    }

    public static Handler getIoHandler() {
        synchronized (ThreadHandlers.class) {
            return ioHandler;
        }
    }

    /**
     * delay is in milliseconds, counted on the uptime clock that Handler.postDelayed uses.
     */
    public static void postIoDelayed(Runnable r, long delay) {
        synchronized (ThreadHandlers.class) {
            ioHandler.postDelayed(r, delay);
        }
    }

    public static Handler getCpuHandler() {
        synchronized (ThreadHandlers.class) {
            return cpuHandler;
        }
    }
}
