/*
 * Applies the outcome of a subscribe or unsubscribe request to the topic detail screen. On the
 * activity's handler, and only while the screen is open, it hides the loading state. On result 1
 * it stores the requested status in the topic and refreshes the follow UI, then shows the success
 * dialog for status 1 or a cancel toast otherwise. Any other result only hides the loading state.
 */
package app.user.topic.callback;

import com.app.BloodEyeApplication;
import app.net.callback.ResultCallback;
import com.app.user.topic.activity.TopicDetailActivity;
import com.app.user.topic.dialog.TopicSubscribeSuccessDialog;
import app.util.ToastUtils;
import com.joyinme.cheezlive.R;

/**
 * 话题订阅回调
 */
public class TopicSubscribeCallback implements ResultCallback{

    public final TopicDetailActivity activity;
    /**
     * Follow status the request asked for; it is written to the topic only after a result of 1.
     */
    public final int status;       //订阅状态

    public TopicSubscribeCallback(TopicDetailActivity activity, int finalStatus) {
        this.activity = activity;
        this.status = finalStatus;
    }

    @Override
    public void onResult(final int result, Object record) {
        //切换到主线程处理结果
        TopicDetailActivity.getHandler(activity).post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || activity.isDestroyed()){
                    return;
                }
                activity.hideLoading();
                if ( result == 1){
                    //更新订阅状态
                    activity.topic.isFollow = status;
                    activity.showFollow();
                    if( activity.topic.isFollow == 1){
                        //显示订阅成功弹窗
                        if ( activity.subscribeSuccessDialog == null ){
                            activity.subscribeSuccessDialog = new TopicSubscribeSuccessDialog(activity);
                            activity.subscribeSuccessDialog.userDismissListener = new SubscribeDialogDismissListener(activity);
                            activity.subscribeSuccessDialog.show();
                        }
                    }else{
                        //更新取消订阅的UI
                        ToastUtils.showToastRes(BloodEyeApplication.instance, R.string.topic_subscribe_cancel, 0);
                    }
                }
            }
        });
    }

}
