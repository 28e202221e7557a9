/*
 * Binds a LetterChatAct to the presenter's ChatMsgListener role, keeping the activity in a final
 * field.
 */
package app.letter.chat.listener;

import com.app.letter.view.chat.LetterChatAct;

public class ActSettingsListener implements LetterChatPresenter.ChatMsgListener {

    public final LetterChatAct activity;

    public ActSettingsListener(LetterChatAct activity) {
        this.activity = activity;
    }

}
