package com.torrovex.video.chat.activity;

import com.live.imutil.IMManager;

/**
 * The host room's IM connection state, read when the live state is reported.
 */
public class IMStateMachine {

    /** The room (video id) whose chat room messages are kept; messages for other targets are dropped. */
    public static String lastVideoId;

    /** True while the room IM is CMIM, the only IMManager.IMType; stats then record CMIM instead of Rongyun. */
    public static boolean sLiveFlag = true;

    /** The IM type room messages must come from. */
    public static IMManager.IMType getIMType() {
        return IMManager.IMType.CMIM;
    }

    public static IMManager getIMManager() {
        return IMManager.getInstance();
    }

    /** Adds an IM listener to the IM manager; each call adds it again. */
    public static void registerListener(IMManager.ImListener listener) {
        IMManager.getInstance().addImListener(listener);
    }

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

    /** Posted when the user follows or unfollows someone from a room: who, and the new state. */
    public static class FollowResultEvent {
        public final boolean followed;
        public final String uid;
        public final String nickname;

        public FollowResultEvent(boolean followed, String uid, String nickname) {
            this.followed = followed;
            this.uid = uid;
            this.nickname = nickname;
        }
    }

    /** Posted when a room count changes: the new count and which count it is (2 online, 3 heart). */
    public static class OnlineCountEvent {
        public final int count;
        public final int type;

        public OnlineCountEvent(int count, int type) {
            this.count = count;
            this.type = type;
        }
    }

    /** Posted with a chat text once it has been checked against the word list. */
    public static class PlainTextEvent {
        public final String content;
        public final boolean badContent;

        public PlainTextEvent(String content, boolean badContent) {
            this.content = content;
            this.badContent = badContent;
        }
    }

    /** Posted with a host's text and the result of the word check, so that it meets its request. */
    public static class WordCheckResultEvent {
        public final String text;
        public final boolean result;

        public WordCheckResultEvent(String text, boolean result) {
            this.text = text;
            this.result = result;
        }
    }

    /** Posted when the task list should be loaded again. */
    public static class RefreshEvent {
    }

    /** Asks the room to close its audio while another screen records, and to open it again after. */
    public enum AudioSwitch {
        Open, Close
    }
}
