package com.torrovex.video.chat.activity;

/**
 * The host room's IM connection state, read when the live state is reported.
 */
public class IMStateMachine {

    /**
     * The connection state reported with the live state.
     */
    public int state;

    /**
     * How long the connection has been up, in milliseconds.
     */
    public long connectDuration;

    public int getState() {
        return state;
    }

    public long getConnectDuration() {
        return connectDuration;
    }
}
