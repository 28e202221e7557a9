package com.app.user.dialog;

import android.app.Dialog;
import android.view.View;

import app.net.callback.ResultCallback;

import com.app.livesdk.R;

public final class DialogSdkUtil$8 implements View.OnClickListener {
    public final    ResultCallback      callback;
    public final    Dialog              dialog;

    public DialogSdkUtil$8(ResultCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Poster, view and delete return 1 with choice 1, 2 or 3. Dismiss closes without calling
        // back. Callback must be non-null.
        int id = v.getId();
        if (id == R.id.img_select_poster) {
            callback.onResult(1, 1);
            dialog.dismiss();
        } else if (id == R.id.img_select_view) {
            callback.onResult(1, 2);
            dialog.dismiss();
        } else if (id == R.id.img_select_delete) {
            callback.onResult(1, 3);
            dialog.dismiss();
        } else if (id == R.id.img_select_dismiss) {
            dialog.dismiss();
        }
    }
}
