/*
 * Checks a text against the word list for the anchor uid, then either refuses it with a toast or
 * sends it as a WorldMessageRequest through HttpManager. The request callback is moved onto the
 * main handler, where a success clears the tag through onTagChanged(""). Either way a log line
 * with the verdict, user, video id and text is built. On the send path it is built right after the
 * request is queued, before any reply.
 */
package app.chat.listener;

import app.api.UserSession;
import app.context.AppState;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge.model.WorldMessageRequest;
import app.util.ToastUtils;

import com.app.common.http.HttpManager;
import com.app.livesdk.R;
import com.torrovex.video.chat.activity.ChatFraBase;
import com.torrovex.video.chat.wordcheck.WordChecker;

public class WorldMessageSendTask implements Runnable {

    public final ChatFraBase base;
    public final String content;
    public final String extra;

    public WorldMessageSendTask(ChatFraBase chatFraBase, String toSend, String extra) {
        this.base = chatFraBase;
        this.content = toSend;
        this.extra = extra;
    }

    @Override
    public void run() {
        boolean badContent = WordChecker.getInstance().matches(this.content, this.base.anchorUid);
        if (badContent) {
            // The toast goes through mainHandler because run may execute on another thread; the
            // method then returns without sending.
            this.base.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToastRes(AppState.application, R.string.bad_comment_liveroom, 0);
                }
            });
            StringBuilder builder = new StringBuilder();
            builder.append("WorldMsg badContent: ");
            builder.append(badContent);
            builder.append(" uid: ");
            CommonStrings.appendUserId(UserSession.instance, builder, " vid: ");
            CommonStrings.appendString(builder.append(this.base.videoId).append(" "), this.content);
            return;
        }
        HttpManager.getInstance().send(new WorldMessageRequest(this.extra, this.content, this.base.videoId, this.base.anchorUid, new ResultCallback() {
            @Override
            public void onResult(final int code, final Object result) {
                ChatFraBase.getMainHandler(WorldMessageSendTask.this.base).post(new Runnable() {
                    @Override
                    public void run() {
                        // Code 1 with a Result2 of status 1, or code 688, clears the tag. For
                        // example, code 1 with status 0 returns with nothing done, and code 1 with
                        // another result type falls to the 688 test and also does nothing.
                        if (code == 1) {
                            if (result != null && result instanceof WorldMessageRequest.Result2) {
                                if (((WorldMessageRequest.Result2) result).status == 1) {
                                    WorldMessageSendTask.this.base.onTagChanged("");
                                }
                                return;
                            }
                        }
                        if (code == 688) {
                            WorldMessageSendTask.this.base.onTagChanged("");
                        }
                    }
                });
            }
        }));
        StringBuilder builder = new StringBuilder();
        builder.append("WorldMsg badContent: ");
        builder.append(badContent);
        builder.append(" uid: ");
        CommonStrings.appendUserId(UserSession.instance, builder, " vid: ");
        CommonStrings.appendString(builder.append(this.base.videoId).append(" "), this.content);
    }
}
