/*
 * Repeatedly sends numbered chat records from one user to a target for as long as
 * MsgFilters.isFilterOn stays true, notifying the test activity with message 51 after each send.
 * It sleeps and loops until that flag is cleared elsewhere, so running it on the main thread would
 * block the UI.
 */
package app.feed;

import android.os.SystemClock;

import app.im.request.ConversePushRequest;
import app.letter.chat.ChatMsgHandler;
import app.letter.chat.LetterDispatcher;
import app.letter.chat.MsgFilters;

import com.app.letter.data.UserInfo;
import com.app.user.TestSwitchAct;

public class LetterReceiveLoop implements Runnable {
    public final TestSwitchAct activity;
    public final String fromUserId;
    public final String targetId;

    public LetterReceiveLoop(TestSwitchAct activity, String fromUserId, String targetId) {
        this.activity = activity;
        this.fromUserId = fromUserId;
        this.targetId = targetId;
    }

    @Override
    public void run() {
        // The counter lives on the activity; the post-increment numbers the records 0, 1, 2 and
        // leaves sendCount equal to the number sent.
        activity.sendCount = 0;
        while (MsgFilters.isFilterOn) {
            SystemClock.sleep(100);
            ConversePushRequest request = activity.createRecord(fromUserId, targetId,
                    String.valueOf(activity.sendCount++));
            // Results are ignored: the handler returns null for every callback.
            LetterDispatcher.getInstance().sendRequest(request, new ChatMsgHandler() {
                @Override
                public UserInfo onResult(int code, ConversePushRequest response) {
                    return null;
                }
            });
            activity.messageHandler.sendEmptyMessage(51);
        }
    }
}
