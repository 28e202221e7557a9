/*
 * Holds weakly referenced lifecycle and simple listeners and posts shown and closed notifications
 * to the Handler it is given. Each notification copies the lifecycle keys at the moment it runs,
 * as HiddenNotifier does, so later map changes don't affect a pass already under way.
 */
package app.kit.listener;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.WeakHashMap;

final public class ListenerRegistry implements Listeners {
    /**
     * The keys are weak references, so holding a listener here does not keep it alive. Its entry
     * disappears once the listener is garbage collected. The Void values are never read.
     */
    public final WeakHashMap<LifecycleListener, Void> lifecycleListeners = new WeakHashMap<>();
    public final WeakHashMap<SimpleListener, Void> simpleListeners = new WeakHashMap<>();
    public final Handler handler;

    public ListenerRegistry(Handler handler) {
        this.handler = handler;
    }

    public void notifyShown() {
        // Posting means the listeners run on the Handler's thread, not on the caller's thread, and
        // some time after this method returns.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                for (LifecycleListener listener : snapshotLifecycleListeners(ListenerRegistry.this)) {
                    listener.onShown();
                }
            }
        });
    }

    public void notifyClosed() {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                for (LifecycleListener listener : snapshotLifecycleListeners(ListenerRegistry.this)) {
                    listener.onClosed();
                }
            }
        });
    }

    public static Collection<LifecycleListener> snapshotLifecycleListeners(final ListenerRegistry outerRegistry) {
        // The ArrayList copy lets the caller loop safely even if the WeakHashMap gains, loses or
        // expunges entries during the loop.
        return new ArrayList<>(outerRegistry.lifecycleListeners.keySet());
    }
}
