/*
 * Runs after a preloaded page reaches full progress and decides whether the hidden dialog is shown
 * or dismissed.
 */
package app.notification;

public class LoadDoneTask implements Runnable {

    public final FullScreenH5Dialog dialog;

    public LoadDoneTask(FullScreenH5Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.logEvent("onLoadDone", "if " + (null == dialog.webView) + " liveEnd " + FullScreenH5Dialog.isLiveEnded(dialog) + " url = " + dialog.url);
        // For example, if the user closed the dialog during preloading (dismissed is true), this
        // dismisses and releases again instead of showing a closed dialog.
        if(null == dialog.webView || dialog.dismissed.get() || FullScreenH5Dialog.isLiveEnded(dialog)){
            dialog.dismissSafely();
        } else {
            dialog.showIfReady();
        }
    }
}
