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
}
