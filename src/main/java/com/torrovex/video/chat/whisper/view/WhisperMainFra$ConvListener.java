package com.torrovex.video.chat.whisper.view;

import app.whisper.chat.ChatSlotListener;

/**
 * Given to the panel's conversation list pages; this$0 is the panel that opens the picked
 * conversation.
 */
public class WhisperMainFra$ConvListener implements ChatSlotListener {
    public final WhisperMainFra this$0;

    public WhisperMainFra$ConvListener(WhisperMainFra fra) {
        this$0 = fra;
    }
}
