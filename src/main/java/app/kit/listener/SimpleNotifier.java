/*
 * A Runnable that calls onTriggered on every simple listener held by the registry when it runs.
 */
package app.kit.listener;

import java.util.ArrayList;
import java.util.Iterator;

public final class SimpleNotifier implements Runnable {
    public final ListenerRegistry registry;

    public SimpleNotifier(ListenerRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void run() {
        ListenerRegistry registry = this.registry;
        // Copying the weak key set first keeps the loop stable if the map changes or drops
        // collected keys while listeners run.
        Iterator iterator = (new ArrayList(registry.simpleListeners.keySet())).iterator();

        while(iterator.hasNext()) {
             ((Listeners.SimpleListener)iterator.next()).onTriggered();
        }
    }
}
