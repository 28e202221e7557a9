/*
 * Turns each send-status push into a UserInfo. If the data controller has a cache listener, it is
 * given a PureMsg first. The status then goes to the chat view, and the presenter keeps success
 * and failure tallies for each relation.
 */
package app.letter.chat.listener;

import app.analytics2.PureMsgListener;
import app.im.request.ConversePushRequest;

import com.app.letter.data.DataController;
import com.app.letter.data.PureMsg;
import com.app.letter.data.UserInfo;

/**
 * 消息处理监听回调
 */
public class ChatMsgHandler implements app.letter.chat.ChatMsgHandler {
    public final LetterChatPresenter chat;

    public ChatMsgHandler(LetterChatPresenter chat) {
        this.chat = chat;
    }

    @Override
    public UserInfo onResult(int i, ConversePushRequest conversePushRequest) {
        UserInfo userInfo = chat.convertAccountInfoToUserInfo(conversePushRequest.content, conversePushRequest.time);
        DataController controller = DataController.getInstance();
        PureMsg msg = new PureMsg(conversePushRequest, userInfo, i, conversePushRequest.timestamp);
        PureMsgListener listener = controller.msgCacheAlt;
        if (listener != null) {
            listener.onPureMsg(msg);
        }

        // Status 262 takes the success path; every other status goes to the failure branch.
        if (i == 262) {
            LetterChatPresenter.ChatView view = chat.view;
            if (view != null) {
                view.onSendStatus(262, conversePushRequest);
            }

            // Only the first success while enabled is set seeds lastFuncType, which gives the
            // comparison below a baseline.
            if (chat.enabled) {
                chat.lastFuncType = conversePushRequest.relation;
                chat.enabled = false;
            }

            // A relation change, with neither side -1, flushes the tallies; e.g. lastFuncType 3
            // and relation 5 reports, zeroes both counts and switches to 5 before nextSuccessCount
            // runs.
            boolean z = conversePushRequest.relation != -1 && chat.lastFuncType != -1 && conversePushRequest.relation != chat.lastFuncType;

            // 类型不同，则先上报
            if (z) {
                chat.reportSendStats();
                chat.successCount = 0;
                chat.failCount = 0;
                chat.lastFuncType = conversePushRequest.relation;
            }

            LetterChatPresenter.nextSuccessCount(chat);
        } else {
            LetterChatPresenter.ChatView view = chat.view;
            if (view != null) {
                view.onSendStatus(i, conversePushRequest);
            }
            LetterChatPresenter.nextFailCount(chat);
        }

        return userInfo;
    }
}
