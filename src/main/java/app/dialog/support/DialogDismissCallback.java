/*
 * Dismiss listener that always reports result code 1, with the stored SdkResultHolder, to its
 * ResultCallback, whether the dialog was closed by a button, by back or by a touch outside.
 */
package app.dialog.support;

import android.content.DialogInterface;

import app.net.callback.ResultCallback;

import com.app.user.dialog.DialogSdkUtil;

public final class DialogDismissCallback implements DialogInterface.OnDismissListener {
    public final ResultCallback callback;
    public final DialogSdkUtil.SdkResultHolder data;

    public DialogDismissCallback(ResultCallback callback, DialogSdkUtil.SdkResultHolder headImageResult) {
        this.callback = callback;
        this.data = headImageResult;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.callback.onResult(1, this.data);
    }
}
