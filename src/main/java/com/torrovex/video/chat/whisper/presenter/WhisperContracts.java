package com.torrovex.video.chat.whisper.presenter;

/**
 * Names shared by the whisper (in-room private chat) screens.
 */
public class WhisperContracts {

    /**
     * Passed between fragments by ordinal, so reordering constants changes what saved arguments decode
     * to.
     */
    public enum SOURCE {

        WHISPER, GREET
    }
}
