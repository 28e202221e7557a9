package app.dialog.support;

/**
 * Told when a floating dialog (FloatingView.setMarker) is hidden.
 */
public interface DialogMarker {
    void onDialogHidden();
}
