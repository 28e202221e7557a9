/*
 * Writes Android log lines under a fixed tag, each prefixed with the simple name of the class that
 * created the logger. The constructor walks the current stack, skipping VMStack, Thread and logger
 * frames, to find that class. info and debug then filter by level and format through
 * String.format.
 */
package app.overlay;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public final class Logger2 {
    public static final Set<String> SKIPPED_CLASSES = new HashSet<>(3);
    public int minLevel = 3;
    public final String tag;
    public final String prefix;

    static
    {
        SKIPPED_CLASSES.add("dalvik.system.VMStack");
        SKIPPED_CLASSES.add("java.lang.Thread");
        SKIPPED_CLASSES.add(Logger2.class.getCanonicalName());
    }

    public Logger2()
    {
        this.tag = "VisionDemo";

        // 取调用栈中第一个不需跳过的类的简单类名作为前缀
        String className = Logger2.class.getSimpleName();
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            if (!SKIPPED_CLASSES.contains(element.getClassName())) {
                String[] parts = element.getClassName().split("\\.");
                // Example: a creating class named a.b.Camera gives the prefix "Camera: ".
                className = parts[parts.length - 1];
                break;
            }
        }

        // If no frame qualifies, the logger's own simple name stays as the prefix.
        this.prefix = (className.length() > 0 ? className + ": " : className);
    }

    public boolean isLoggable(int level) {
        // Levels use the android.util.Log values, with 3 as DEBUG and 4 as INFO. While minLevel is
        // 3, both debug and info pass, and Log.isLoggable is consulted only for lower levels.
        return (level >= this.minLevel) || Log.isLoggable(this.tag, level);
    }

    public void info(String message, Object... args)
    {
        if (isLoggable(4))
            Log.i(this.tag, format(message, args));
    }

    public final String format(String message, Object... args)
    {
        Object[] objects = args;
        // With no args the message is kept as is, so a literal percent sign is left untouched only
        // in that case.
        if (args.length > 0)
            message = String.format(message, objects);
        return this.prefix + message;
    }

    public void debug(String message, Object... args)
    {
        if (isLoggable(3))
            Log.d(this.tag, format(message, args));
    }
}
