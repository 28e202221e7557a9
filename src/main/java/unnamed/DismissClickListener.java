/*
 * Dismisses the Dialog held in dialog on click; modes 0 and 1 behave identically.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * Stored as Object and cast to Dialog only when clicked, so a wrong type surfaces then as a
     * ClassCastException.
     */
    public final Object dialog;

    public DismissClickListener(int mode, Object dialog) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        if (mode != 0) {
            if (mode != 1) {
                throw null;
            }
            ((Dialog) this.dialog).dismiss();
            return;
        }
        ((Dialog) this.dialog).dismiss();
    }
}
