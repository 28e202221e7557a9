package common.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's full-window dialogs, shown with a theme of the caller's choice.
 */
public class BaseDialog extends Dialog {
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
