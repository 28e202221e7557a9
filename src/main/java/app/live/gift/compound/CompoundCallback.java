/*
 * Applies the result of a compound request to its FragmentCompundDialog. It posts to the dialog's
 * handler, so every change runs on that handler's thread.
 */
package app.live.gift.compound;

import app.context.AppState;
import app.net.callback.ResultCallback;
import app.util.ToastUtils;

import com.app.livesdk.R;
import com.torrovex.video.chat.gift.bag.FragmentCompundDialog;

public class CompoundCallback implements ResultCallback {

    public final FragmentCompundDialog dialog;

    public CompoundCallback(FragmentCompundDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(final int code, Object reqData) {
        this.dialog.handler.post(new Runnable() {
            @Override
            public void run() {
                // On success the merged count is subtracted: providedNum 10 and giftNum 3 leave 7
                // before refresh. Any other code sets mergeView back to the merge label and shows
                // a failure toast.
                if (code == 1) {
                    FragmentCompundDialog compundDialog = dialog;
                    int i = compundDialog.providedNum;
                    int rest = i - compundDialog.giftNum;
                    compundDialog.providedNum = rest;
                    compundDialog.refresh();
                } else {
                    dialog.mergeView.setText(R.string.fragment_dialog_merge);
                    ToastUtils.showToastRes(AppState.context, R.string.plate_merge_failed, 0);
                }
            }
        });
    }
}
