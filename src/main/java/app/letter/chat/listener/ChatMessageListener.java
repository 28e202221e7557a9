/*
 * Handles the result of sending a chat topic. On the input view's handler it clears the sending
 * flag. When the send succeeds with a ChatTopic, it posts a send of that topic to the activity's
 * message handler and clears the selected topic.
 */
package app.letter.chat.listener;

import app.net.callback.ResultCallback;
import app.family.model.ChatTopic;

import com.app.letter.view.chat.LetterChatInputView;

public class ChatMessageListener implements ResultCallback {

    public final LetterChatInputView inputView;

    public ChatMessageListener(LetterChatInputView inputView) {
        this.inputView = inputView;
    }

    @Override
    public void onResult(int status, Object data) {
        // Posting to the view's handler runs every view and field update on that handler's thread,
        // whatever thread delivered the result.
        inputView.handler.post(
                () -> {
                    // Cleared before the status check, so the flag resets on failure as well as
                    // success.
                    inputView.topicSending = false;

                    // Only status 1 with ChatTopic data goes on; any other status or data type
                    // ends here.
                    if (status == 1) {
                        if (data instanceof ChatTopic) {
                            ChatTopic info = (ChatTopic) data;
                            // The input view's callback must be an InputViewListener, or this cast
                            // throws ClassCastException.
                            InputViewListener listener =
                                    (InputViewListener) inputView.callBack;
                            listener.chatAct.messageHandler.post(
                                    new DelayedSendRunnable(listener, info));
                            inputView.selectedTopic = null;
                            inputView.clearTopicSelection();
                        }
                    }
                });
    }
}
