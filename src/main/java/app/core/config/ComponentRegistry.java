package app.core.config;

import android.util.SparseArray;

/**
 * Keeps the component handler registered for each flag; a later registration for the same flag
 * replaces the earlier one.
 */
public class ComponentRegistry {
    public static final SparseArray<Object> handlers = new SparseArray<>();

    public static synchronized void register(int flag, Object handler) {
        handlers.put(flag, handler);
    }
}
