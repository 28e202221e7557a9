/*
 * Handles the confirm click of an admin quick-message edit dialog. When the edit field holds text,
 * it sends an AddQuickTextRequest for the target uid through HttpManager. It then asks the owning
 * chat fragment to reopen the block list sheet, dismisses the dialog and reports a function event.
 * The constructor stores the context, target uid and callback, but inputEdit and dialog must be
 * assigned before a click, since onClick reads inputEdit without a null check.
 */
package com.app.letter.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.alertdialog.AlertDialog2;
import app.config.AlgDataReporter;
import app.im.request.AddQuickTextRequest;
import app.image.AppUtils;

import com.app.common.http.HttpManager;
import com.app.livesdk.R;
import com.torrovex.video.chat.activity.ChatFraBase;

public class AdminMsgEditDialog implements View.OnClickListener {

    public AlertDialog2 dialog;

    public EditText inputEdit;
    public TextView titleView;
    public Context context;
    /**
     * Uid the quick text is added for, passed unchanged into each AddQuickTextRequest.
     */
    public String targetUid;

    public AdminMsgEditCallback callback;

    public interface AdminMsgEditCallback {
        /** The dialog was dismissed. */
        void onDismiss();
    }

    public AdminMsgEditDialog(Context context, String inputContent, String targetUid, AdminMsgEditCallback callback) {
        this.context = context;
        this.targetUid = targetUid;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.down) {
            String text = inputEdit.getText().toString();
            // Empty text skips only the request; the block list, dismiss and report steps below
            // still run.
            if (!AppUtils.isEmptyString(text)) {
                // The response goes to a listener that is given this dialog.
                AddQuickTextRequest addQuickTextRequest = new AddQuickTextRequest(targetUid, text, new app.letter.dialog.listener.AdminMsgEditCallback(this));
                HttpManager.getInstance().send(addQuickTextRequest);
            }
            if (callback != null) {
                // The callback must be a ChatFraBase.EditDialogCallback, or this cast throws
                // ClassCastException.
                ChatFraBase.EditDialogCallback cb = (ChatFraBase.EditDialogCallback) callback;
                // Reopens the block list with both flags true, whether or not a request was sent.
                cb.outer.showBlockListDialog(true, true);
            }
            if (dialog != null) {
                dialog.dismiss();
                // onDismiss runs only when a dialog was set, and always after it is dismissed.
                if (callback != null) {
                    callback.onDismiss();
                }
            }

			// Reported on every confirm click, even when no dialog was set to dismiss.
			AlgDataReporter.postLmFunction(161019);
        }
    }
}
