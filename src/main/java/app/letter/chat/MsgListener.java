package app.letter.chat;

import com.app.letter.message.rong.BaseMsg;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.LetterMsg;

public interface MsgListener {
    /**
     * state and code travel together here; the group and letter variants carry only state.
     */
    void onMsgStatus(BaseMsg baseMsg, int state, int code);

    void onMsgEvent(GroupMsg groupMsg, int state);

    void onMsgChanged(LetterMsg letterMsg, int state);
}
