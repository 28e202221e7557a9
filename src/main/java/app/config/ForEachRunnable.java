/*
 * Runs CacheCleaner.deleteRecursively on each path in list order, then reports result code 1 with
 * null data to the callback.
 */
package app.config;

import app.net.callback.ResultCallback;

import java.util.ArrayList;

public class ForEachRunnable implements Runnable {
    public final ArrayList paths;
    public final ResultCallback callback;
    public final CacheCleaner owner;
    public ForEachRunnable(CacheCleaner cleaner, ArrayList paths, ResultCallback callback) {
        owner = cleaner;
        this.paths = paths;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The list must hold only Strings, or the cast in the loop throws ClassCastException.
        for (String path : (ArrayList<String>) paths) {
            owner.deleteRecursively(path);
        }
        callback.onResult(1, null);
    }
}
