package com.torrovex.video.chat.whisper.view;

/**
 * The hook a conversation's input view sends through; the same object serves the message list
 * (one listener is shared by both), so it is also an ActionHook.
 */
public class WhisperChatFra$InputListener extends WhisperChatFra$ActionHook {

    public WhisperChatFra$InputListener(WhisperChatFra fra) {
        super(fra);
    }
}
