/*
 * HandlerThread whose constructors pass the name and optional priority straight to HandlerThread,
 * which applies that priority as an Android process thread priority when the thread runs.
 */
package app.util;

import android.os.HandlerThread;

import app.log2.CommonStrings;

public class NamedHandlerThread extends HandlerThread {
    public NamedHandlerThread(String name) {
        super(name);
        CommonStrings.concatPair("CMHandlerThread: name = ", name);
    }

    public NamedHandlerThread(String name, int priority) {
        super(name, priority);
        String log = "CMHandlerThread: name = " + name + ", priority = " + priority;
    }
}
