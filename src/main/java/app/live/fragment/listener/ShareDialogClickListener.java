/*
 * Dialog click listener that asks the share dialog fragment's share manager to share a video with
 * the share data given at construction; the which argument is ignored.
 */
package app.live.fragment.listener;

import android.content.DialogInterface;

import com.app.live.activity.fragment.ShareDialogFragment;

public class ShareDialogClickListener implements DialogInterface.OnClickListener {
    public final ShareDialogFragment dialog;
    public final ShareDialog2.ShareData callback;

    public ShareDialogClickListener(ShareDialogFragment dialog, ShareDialog2.ShareData data) {
        this.dialog = dialog;
        this.callback = data;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.shareMgr.shareVideo(this.callback);
    }
}
