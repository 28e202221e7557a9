/*
 * Handles the reply to the recommend page's request inside a task posted to BackgroundExecutor. On
 * code 1 it builds a message for each recommended anchor, saves it through the letter chat helper
 * and finishes with result -1, the value of Activity.RESULT_OK. On failure it makes the button
 * clickable again and shows a try-later toast.
 */
package app.letter.listener;

import app.api.UserSession;
import app.net.callback.ResultCallback;
import app.task.BackgroundExecutor;
import app.util.ToastUtils;
import app.letter.chat.LetterChatHelper;
import app.im.request.ConversePushRequest;

import com.app.letter.data.PureMsg;
import com.app.letter.data.UserInfo;
import com.app.letter.view.BO.RecommendAnchorsBean;
import com.app.letter.view.activity.RecommendPageActivity;
import com.app.livesdk.R;

public class RecommendPageCallback implements ResultCallback {
    public final RecommendPageActivity activity;

    public RecommendPageCallback(RecommendPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final int code, final Object result) {
        BackgroundExecutor.post(new Runnable() {
            @Override
            public void run() {
                activity.dismissTip();
                if (code == 1) {
                    // An empty anchors list saves nothing but still finishes with the success
                    // result.
                    for (RecommendAnchorsBean bean : activity.anchors) {
                        ConversePushRequest convMeg = activity.toTrackEvent(
                                UserSession.instance.getToken(), bean.getUid(), activity.recommendTag, 1);
                        UserInfo userInfo = activity.toUserInfo(bean, convMeg.content, convMeg.time);
                        // The request's time stamps both the user info and the stored message.
                        PureMsg msg = new PureMsg(convMeg, userInfo, code, convMeg.time);
                        LetterChatHelper.getInstance().impl.saveMsg(msg);
                    }
                    activity.setResult(-1);
                    activity.finish();
                } else {
                    activity.sayHiButton.setClickable(true);
                    String str = activity.getResources().getString(R.string.try_later);
                    ToastUtils.showToast(activity, str, 0);
                }
            }
        });
    }
}
