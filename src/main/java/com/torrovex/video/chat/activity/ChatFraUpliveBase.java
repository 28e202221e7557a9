package com.torrovex.video.chat.activity;

/**
 * Base of the host's chat fragment (UpLiveActivity.chatFragment).
 */
public abstract class ChatFraUpliveBase extends AbsChatFra {

    /**
     * Whether the host's room is blocked; PK invitations are not accepted while it is.
     */
    public boolean isBlocked;
}
