/*
 * Clears the detail activity's reference to the subscribe-success dialog when that dialog closes,
 * so a later successful subscribe can create and show a fresh one.
 */
package app.user.topic.callback;

import android.content.DialogInterface;

import com.app.user.topic.activity.TopicDetailActivity;

/**
 * 话题订阅成功弹窗关闭监听
 */
public class SubscribeDialogDismissListener implements DialogInterface.OnDismissListener{

    public final TopicDetailActivity activity;

    public SubscribeDialogDismissListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        activity.subscribeSuccessDialog = null;
    }

}
