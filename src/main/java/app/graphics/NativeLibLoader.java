/*
 * Loads the "appgraphics" native library at most once per process, using the static loaded flag so
 * that only the first caller ever calls System.loadLibrary.
 */
package app.graphics;

import java.util.concurrent.atomic.AtomicBoolean;

public class NativeLibLoader {
    // true until the first call claims the load attempt
    public static AtomicBoolean loaded = new AtomicBoolean(true);

    public NativeLibLoader() {
    }

    public static boolean loadNativeLibrary() {
        boolean callLoad = false;
        boolean success = false;
        synchronized (NativeLibLoader.class) {
            // The swap succeeds only for the first caller. Every later call skips loading and
            // returns true, whatever the first attempt's outcome. Any Throwable from loading is
            // printed and turns into a false result for that first caller.
            if (loaded.compareAndSet(true, false)) {
                loaded.set(false);
                callLoad = true;
            }
        }

        if (callLoad) {
            try {
                System.loadLibrary("appgraphics");
                success = true;
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            success = true;
        }
        return success;
    }
}
