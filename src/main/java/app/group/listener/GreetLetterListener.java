/*
 * Checks whether a greeting letter already exists for one held LetterMsg when its visibility is
 * reported.
 */
package app.group.listener;

import app.letter.dataoper.MessageCallback;
import app.letter.dataoper.MsgLogUtil;

import com.app.letter.message.rong.LetterMsg;

/**
 * 用于拦截是否存在招呼
 */

public class GreetLetterListener extends MessageCallback {

    public final LetterMsg letterMsg;

    public GreetLetterListener(LetterMsg letterMsg) {
        this.letterMsg = letterMsg;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        // A not-visible report dispatches the letter onward; a visible one only writes a debug log
        // line.
        if (!isVisible) {
            LetterMsg.dispatchLetter(letterMsg);
        } else {
            letterMsg.logDebug(MsgLogUtil.describeBaseMsg(letterMsg) + " : exist greet letter.");
        }
    }
}
