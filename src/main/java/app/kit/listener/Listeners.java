/*
 * Callback types: one gets shown, hidden and closed events; the other gets a single trigger.
 */
package app.kit.listener;

public interface Listeners {
    interface LifecycleListener {
        void onShown();
        void onHidden();
        void onClosed();
    }

    interface SimpleListener {
        void onTriggered();
    }
}
