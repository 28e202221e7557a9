package com.torrovex.video.chat.whisper.presenter;

/**
 * Passed between fragments by ordinal, so reordering constants changes what saved arguments decode
 * to.
 */
public enum WhisperContracts$SOURCE {

        WHISPER, GREET
    }
