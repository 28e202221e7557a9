/*
 * Drops the fragment's reference to its details dialog when that dialog is cancelled, so later
 * code finds detailsDialog null.
 */
package app.chat.listener;

import android.content.DialogInterface;

import com.torrovex.video.chat.activity.ChatFraUplive;

/**
 * 取消监听器
 */
public class UpliveCancelListener implements DialogInterface.OnCancelListener {
    public final ChatFraUplive fragment;
    public UpliveCancelListener(ChatFraUplive fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        fragment.detailsDialog = null;
    }
}
