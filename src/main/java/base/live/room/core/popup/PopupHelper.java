package base.live.room.core.popup;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

/**
 * Shows the popups of a live room one at a time; the room dismisses the current one and drops the
 * pending ones when it closes.
 */
public class PopupHelper {
    public Dialog dialog;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** The next popup waiting to be shown. */
    public Runnable callback;

    /**
     * Dismisses the popup shown now and drops the pending one.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        handler.removeCallbacks(callback);
        callback = null;
    }
}
