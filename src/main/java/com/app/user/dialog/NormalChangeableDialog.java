package com.app.user.dialog;

import android.content.Context;
import android.view.Window;

public class NormalChangeableDialog extends BaseChangeableDialog {
    public BaseChangeableDialog.DialogConfig config;
    public BaseChangeableDialog.ViewType type;

    public NormalChangeableDialog(Context context) {
        super(context);
    }

    /**
     * The config and type are set before any show. FEATURE_NO_TITLE must be
     * requested before content is added.
     */
    public static NormalChangeableDialog create(Context context, BaseChangeableDialog.DialogConfig config2, BaseChangeableDialog.ViewType type2) {
        NormalChangeableDialog dialog = new NormalChangeableDialog(context);
        dialog.config = config2;
        dialog.type = type2;
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
