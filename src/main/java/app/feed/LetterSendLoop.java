/*
 * Every 30 ms while MsgFilters.isBlocked stays true, builds a numbered text letter, hands it to
 * its letterMsg.onReceiveMessage with a new Message stamped with the current time, and notifies
 * the test activity with message 68. Because it sleeps and loops until the flag changes, it blocks
 * whatever thread runs it.
 */
package app.feed;

import android.os.SystemClock;

import app.api.UserSession;
import app.letter.chat.MsgFilters;
import app.letter.dataoper.MsgTableNames;

import com.app.letter.message.rong.LetterTxtMsgContent;
import com.app.user.TestSwitchAct;

import io.rong.imlib.model.Message;

public class LetterSendLoop implements Runnable {
    public final TestSwitchAct activity;
    public final String fromUserId;
    public final String targetId;
    public final int msgType;

    public LetterSendLoop(TestSwitchAct activity, String fromUserId, String targetId, int msgType) {
        this.activity = activity;
        this.fromUserId = fromUserId;
        this.targetId = targetId;
        this.msgType = msgType;
    }

    @Override
    public void run() {
        // The counter starts at 1 and is the letter's text, so letters read 1, 2, 3 in order; it
        // is local, unlike the receive loop's counter on the activity.
        int sendCount = 1;
        while (MsgFilters.isBlocked) {
            SystemClock.sleep(30);
            // The current user fills the second user field and the creation time the timestamp;
            // the remaining values are fixed and passed as they stand.
            LetterTxtMsgContent msgContent = new LetterTxtMsgContent(fromUserId,
                    UserSession.instance.getUserId(), String.valueOf(System.currentTimeMillis()), 1,
                    String.valueOf(sendCount), "", targetId, msgType, String.valueOf(MsgTableNames.VALUE_ONE), "",
                    3, 50008, "", 1, 1);
            Message msg = new Message();
            msg.setSentTime(System.currentTimeMillis());
            msg.setReceivedTime(System.currentTimeMillis());
            msgContent.letterMsg.onReceiveMessage(msg);
            activity.messageHandler.sendEmptyMessage(68);
            sendCount++;
        }
    }
}
