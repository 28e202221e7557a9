/*
 * Base for room modules that hold a listener and can refresh.
 */
package app.live.room;

public abstract class ManagerModule {
    public ManagerListener listener;

    public ManagerModule(ManagerListener listener) {
        this.listener = listener;
    }

    public abstract void refresh();
}
