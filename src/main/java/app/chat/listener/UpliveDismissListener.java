/*
 * Dismiss listener with no effect. The constructor keeps no reference to its fragment, and
 * onDismiss has an empty body.
 */
package app.chat.listener;

import android.content.DialogInterface;

import com.torrovex.video.chat.activity.ChatFraUplive;

/**
 * 关闭监听器
 */
public class UpliveDismissListener implements DialogInterface.OnDismissListener {
    public UpliveDismissListener(ChatFraUplive fragment) {

    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {

    }
}
