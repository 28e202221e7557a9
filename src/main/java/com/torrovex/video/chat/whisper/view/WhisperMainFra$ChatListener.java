package com.torrovex.video.chat.whisper.view;

import app.whisper.chat.ChatPlaceholder;

/**
 * Given to each conversation opened in the whisper panel; this$0 is the panel that hosts it.
 */
public class WhisperMainFra$ChatListener implements ChatPlaceholder {
    public final WhisperMainFra this$0;

    public WhisperMainFra$ChatListener(WhisperMainFra fra) {
        this$0 = fra;
    }
}
