package app.dialog.support;

/**
 * Interface with no methods, accepted by FloatingView.setMarker.
 */
public interface DialogMarker {
}
