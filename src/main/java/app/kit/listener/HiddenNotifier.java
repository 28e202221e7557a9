/*
 * A Runnable that calls onHidden on each lifecycle listener in the registry. It walks a copy of
 * the listener set taken when it runs, not the live map.
 */
package app.kit.listener;

public final class HiddenNotifier implements Runnable {
    public final ListenerRegistry registry;

    public HiddenNotifier(ListenerRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void run() {
        for (Listeners.LifecycleListener listener : ListenerRegistry.snapshotLifecycleListeners(registry)) {
            listener.onHidden();
        }
    }
}
