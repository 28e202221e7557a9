/*
 * Reports the outcome of a block request back to a BlockadeDialog, always on the dialog's handler.
 * A result code of 1 dismisses the dialog, shows a success toast, notifies the dialog's block
 * listener and records a tracking event. Any other code dismisses the dialog with a failure toast.
 * Both branches first check that the dialog's context is still alive.
 */
package app.letter.chat;

import app.net.callback.ResultCallback;
import app.util.ToastUtils;

import com.app.letter.util.BlockadeDialog;
import com.app.livesdk.R;

public class BlockadeCallback implements ResultCallback {
    public final BlockadeDialog dialog;

    public BlockadeCallback(BlockadeDialog blockadeDialog) {
        this.dialog = blockadeDialog;
    }

    @Override
    public void onResult(int i, Object obj) {
        if (i == 1) {
            this.dialog.handler.post(new Runnable() {
                @Override
                public void run() {
                    // The success path also needs a blockListener; without one, nothing is
                    // dismissed, shown or tracked.
                    if (BlockadeDialog.isActivityAlive(BlockadeCallback.this.dialog.context) && BlockadeCallback.this.dialog.blockListener != null) {
                        BlockadeCallback.this.dialog.dismiss();
                        ToastUtils.showToastRes(BlockadeCallback.this.dialog.context, R.string.added_block, 0);
                        BlockadeCallback.this.dialog.blockListener.onComplete();
                        // Tracks source 6 when the dialog's type equals typeAlt, otherwise the
                        // dialog's own sourceId.
                        BlockadeDialog.trackBlockEvent(BlockadeCallback.this.dialog.type == BlockadeCallback.this.dialog.typeAlt ? 6 : BlockadeCallback.this.dialog.sourceId, 0, 2);
                    }
                }
            });
        } else {
            this.dialog.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (BlockadeDialog.isActivityAlive(BlockadeCallback.this.dialog.context)) {
                        BlockadeCallback.this.dialog.dismiss();
                        ToastUtils.showToastRes(BlockadeCallback.this.dialog.context, R.string.added_block_failed, 0);
                    }
                }
            });
        }
    }
}
