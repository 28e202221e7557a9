package app.push.handler;

import android.content.Context;
import android.util.SparseArray;

/**
 * The process's push target: keeps the handler registered for each push type.
 */
public class PushTargetImpl implements PushTarget {
    private static PushTargetImpl instance;

    public final SparseArray<Object> handlers = new SparseArray<>();

    public PushTargetImpl() {
    }

    public static synchronized PushTargetImpl getInstance(Context context) {
        if (instance == null) {
            instance = new PushTargetImpl();
        }
        return instance;
    }

    /** A later registration for the same type replaces the earlier one. */
    public void registerHandler(Object handler, int type) {
        synchronized (handlers) {
            handlers.put(type, handler);
        }
    }
}
