/*
 * Gives access to a ManagerListener instance.
 */
package app.live.room;

public interface ManagerProvider {
    ManagerListener getManagerListener();
}
