package com.torrovex.video.chat.activity;

/**
 * The host's chat fragment; its activity listens for live control events.
 */
public class ChatFraUplive {

    /**
     * Told of live control events by the host's chat fragment (UpLiveActivity).
     */
    public interface LiveControlListener {
    }
}
