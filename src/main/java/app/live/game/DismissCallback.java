package app.live.game;

/**
 * Receives the dialog after dismissal; its dismissResult says how it closed.
 */
public interface DismissCallback {
    /**
     * Handle dialog dismissal.
     *
     * @param dialog The dismissed dialog
     */
    void onDismissed(CallbackDialog dialog);
}
