/*
 * Closes the input panel when a touch starts anywhere in the wrapping frame layout.
 */
package app.letter.chat.listener;

import android.view.MotionEvent;

import com.app.letter.view.chat.LetterChatAct;
import com.app.view.CallBackEventFrameLayout;

//点击外面关闭面板
public class ChatTouchListener implements CallBackEventFrameLayout.TouchCallback {
    public final LetterChatAct activity;

    public ChatTouchListener(LetterChatAct activity) {
        this.activity = activity;
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // Only ACTION_DOWN acts, so one gesture closes the panel once rather than on each move
        // event.
        if (motionEvent.getAction() == motionEvent.ACTION_DOWN) {
            this.activity.prepareExit();
            this.activity.hideInputPanel();
        }
    }
}
