package com.torrovex.video.chat.activity;

import java.util.concurrent.atomic.AtomicBoolean;

import com.ralviria.recordlib.service.core.KsyRecordClient;

/**
 * Base of the host's chat fragment (UpLiveActivity.chatFragment).
 */
public abstract class ChatFraUpliveBase extends AbsChatFra {

    /**
     * Whether the host's room is blocked; PK invitations are not accepted while it is.
     */
    public boolean isBlocked;

    /** The host activity, told of live control events. */
    public ChatFraUplive.LiveControlListener uplistener;

    /** The stream recorder of the host's live. */
    public KsyRecordClient recordClient;

    /** Set once the live is prepared; entries that need the camera wait for it. */
    public final AtomicBoolean ready = new AtomicBoolean();

    /** The host shares the screen instead of the camera. */
    public boolean screenRecordMode;

    /** Whether the host's level allows the seats (full-screen) entry. */
    public boolean allowed;

    /** Set when the live has stopped. */
    public boolean isLiveEnded;

    /** The host's reward privilege and hot value, as the contribute request gave them. */
    public int rewardPrivilege;
    public int hotValue;

    public void setUpliveListener(ChatFraUplive.LiveControlListener listener) {
        uplistener = listener;
    }

    public void setRecordClient(KsyRecordClient client) {
        recordClient = client;
    }

    /** The screen orientation of the live; {@link #isLandscape()} reads it. */
    public void setRoomState(int orientation) {
        screenOrientation = orientation;
    }

    public void setScreenRecordMode(boolean on) {
        screenRecordMode = on;
    }

    public void setPrepared(boolean prepared) {
        ready.set(prepared);
    }

    /** Tells whether the host's level allows the seats entry. */
    public void onLiveStateChanged(boolean levelSupported) {
        allowed = levelSupported;
    }

    public void onLiveStopped() {
        isLiveEnded = true;
    }

    /** Whether the host activity listens for live control events. */
    public boolean hasUpListener() {
        return uplistener != null;
    }

    /** Whether the room's chat listener is set (the host joined the chat room). */
    public boolean hasLetterListener() {
        return chatListener != null;
    }

    /** The stream started pushing: runs the three-two-one countdown. */
    public abstract void onCountChanged2(int liveMode);

    public void setRewardPrivilege(int privilege) {
        rewardPrivilege = privilege;
    }

    public void setHotValue(int value) {
        hotValue = value;
    }
}
