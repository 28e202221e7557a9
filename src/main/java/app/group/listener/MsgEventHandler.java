/*
 * Passes the result of sending one message to both the message and a ResultCallback. For code 262
 * it sets the message's sentTime from request.time and calls onFinish. Any other code goes to the
 * message's onResult with the held UserInfo. For codes 261, 260 and 257, sentTime is first
 * replaced. The callback then gets the code and request, and null is returned.
 */
package app.group.listener;

import app.im.request.ConversePushRequest;
import app.letter.chat.ChatMsgHandler;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.BaseMsg;

/**
 * 消息发送事件回调
 */
public class MsgEventHandler implements ChatMsgHandler {

    public final BaseMsg msg;
    public final UserInfo info;
    public final ResultCallback callback;

    public MsgEventHandler(BaseMsg msg, UserInfo info, ResultCallback callback){
        this.msg = msg;
        this.info = info;
        this.callback = callback;
    }

    @Override
    public UserInfo onResult(int code, ConversePushRequest request) {
        if (code == 262) {
            // 刷新该条消息的时间
            msg.sentTime = CommonStrings.concatLong("", request.time);
            msg.onFinish();
        } else {
            if (code == 261 || code == 260 || code == 257) {
                msg.sentTime = CommonStrings.appendTimestamp(new StringBuilder(), "");
            }
            msg.onResult(code, false, info);
        }
        callback.onResult(code, request);

        return null;
    }

}
