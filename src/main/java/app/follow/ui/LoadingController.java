/*
 * Show, hide and cancel operations; CancelDialogListener calls cancel when its dialog is
 * cancelled.
 */
package app.follow.ui;

public interface LoadingController {
    void cancel();

    void hide();

    void show();
}
