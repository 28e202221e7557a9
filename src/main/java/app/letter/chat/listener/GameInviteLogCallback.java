/*
 * Result callback that only builds a log string from the result type; the adapter passed in is not
 * kept.
 */
package app.letter.chat.listener;

import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import com.app.letter.view.chat.LetterChatAdapter;

//游戏邀请
public class GameInviteLogCallback implements ResultCallback {
    public GameInviteLogCallback(LetterChatAdapter letterChatAdapter) {
    }

    @Override
    public void onResult(int type, Object result) {
        CommonStrings.concatInt("gamematch acceptGameInvite: ", type);
    }
}
