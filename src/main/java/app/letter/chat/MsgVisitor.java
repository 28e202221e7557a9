/*
 * Hooks that receive letter, group and notification messages, plus two that map system and reward
 * contents to an int type and one for a user visit tied to a push request.
 */
package app.letter.chat;

import app.im.request.ConversePushRequest;

import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.message.rong.LetterSysMsgContent;
import com.app.letter.message.rong.notification.BaseNotificationMsgContent;
import com.torrovex.video.chat.msgcontent.SittingRewardMsgContent;

public interface MsgVisitor {
    public void onLetterMsg(LetterMsg data);

    public void onGroupMsg(GroupMsg data);

    public void onNotifyMsg(BaseNotificationMsgContent data);

    public int getSysType(LetterSysMsgContent data);

    public int getRewardType(SittingRewardMsgContent data);

    public void onUserVisit(UserInfo data, ConversePushRequest request);
}
