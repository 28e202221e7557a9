/*
 * When what is 1, stores obj as the dispatcher's sendInterval and stamps lastSendTime with the
 * current time; other results change nothing.
 */
package app.letter.chat;

import app.net.callback.ResultCallback;

public class SendTimeCallback implements ResultCallback {
    public final LetterDispatcher callback;

    public SendTimeCallback(LetterDispatcher callback){
        this.callback=callback;
    }

    @Override
    public void onResult(int what, Object obj) {
        if (what == 1) {
            // obj must be a Long; a null fails on unboxing.
            callback.sendInterval = (Long) obj;
            callback.lastSendTime = System.currentTimeMillis();
        }
    }
}
