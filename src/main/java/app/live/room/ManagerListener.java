/*
 * Nested callback interface for room show, visibility and minimized-mode events.
 */
package app.live.room;

public interface ManagerListener {
    interface ManagerCallback {
        void onShow();
        void onVisibilityChanged(boolean visible);
        void onModeChanged(boolean isInMinimized);
    }
}
