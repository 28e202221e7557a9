/*
 * Converts one held LetterMsg into a PureMsg record when it is reported as not visible. It copies
 * the letter's sender fields into a UserInfo and builds a ConversePushRequest from the letter.
 * Both go to every MsgVisitor in the letter's listeners list and are then saved through
 * LetterChatHelper's impl.
 */
package app.group.listener;

import app.im.request.ConversePushRequest;
import app.letter.chat.LetterChatHelper;
import app.letter.chat.MsgVisitor;
import app.letter.dataoper.MessageCallback;
import app.letter.dataoper.MsgTableNames;

import com.app.letter.data.PureMsg;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.LetterMsg;

import java.util.List;

/**
 * 招呼转化为非招呼
 */

public class LetterToPureListener extends MessageCallback {

    public final LetterMsg letterMsg;

    public LetterToPureListener(LetterMsg letterMsg) {
        this.letterMsg = letterMsg;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        if (!isVisible) {
            UserInfo userInfo = new UserInfo();
            userInfo.userId = letterMsg.senderId;
            userInfo.userNickName = letterMsg.userName;
            try {
                // A sex value that is not an integer, including null, falls back to
                // MsgTableNames.VALUE_MINUS_ONE instead of throwing.
                userInfo.userSex = Integer.parseInt(letterMsg.sex);
            } catch (NumberFormatException e) {
                userInfo.userSex = MsgTableNames.VALUE_MINUS_ONE;
            }

            userInfo.icon = letterMsg.face;
            userInfo.verifyType = letterMsg.verify;
            userInfo.followStatus = letterMsg.relation;
            userInfo.level = letterMsg.level;

            userInfo.lastMsg = letterMsg.content;
            // Unlike sex, sentTime has no catch, so a non-numeric value throws before any visitor
            // runs or anything is saved.
            userInfo.lastMsgTime = Long.parseLong(letterMsg.sentTime);

            ConversePushRequest request = new ConversePushRequest(letterMsg.receiverId, letterMsg.senderId, letterMsg.content, letterMsg.messageType, "", 1, 1, null);
            request.time = Long.parseLong(letterMsg.sentTime);

            // 通知监听者
            List<MsgVisitor> listeners = letterMsg.listeners;
            if (null != listeners) {
                // Holding the list's monitor keeps other code that synchronizes on the same list
                // from changing it during the loop.
                synchronized (listeners) {
                    for (final MsgVisitor listener : letterMsg.listeners) {
                        listener.onUserVisit(userInfo, request);
                    }
                }
            }
            LetterChatHelper.getInstance().impl.saveMsg(new PureMsg(request, userInfo, 262, System.currentTimeMillis()));
        }
    }

}
