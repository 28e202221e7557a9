package com.torrovex.video.chat.whisper.view;

import app.whisper.chat.ChatAdapterHook;

/**
 * The hook a conversation's message list calls back through; this$0 is the chat screen that owns
 * it, whose presenter resends a failed message.
 */
public class WhisperChatFra$ActionHook implements ChatAdapterHook {
    public final WhisperChatFra this$0;

    public WhisperChatFra$ActionHook(WhisperChatFra fra) {
        this$0 = fra;
    }
}
