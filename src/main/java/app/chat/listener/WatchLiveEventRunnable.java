/*
 * Captures the arguments of one doAcceptVCall call, so the call can run later on the given
 * ChatFraWatchLive.
 */
package app.chat.listener;

import com.torrovex.video.chat.activity.ChatFraWatchLive;

public class WatchLiveEventRunnable implements Runnable {

    public final int msgLevel;
    public final String msgText;
    public final int msgType;
    public final ChatFraWatchLive live;
    public final long timestamp;
    public final String userId;
    public final String userName;
    public final String avatarUrl;

    public WatchLiveEventRunnable(ChatFraWatchLive live, int type, String roomTag, int spk_level, String uid, String sid, String phone, long enter_time) {
        // uid is stored in userName, sid in userId and phone in avatarUrl. run passes the fields
        // back in the constructor's order, so doAcceptVCall receives exactly the arguments given.
        this.live = live;
        this.msgType = type;
        this.msgText = roomTag;
        this.msgLevel = spk_level;
        this.userName = uid;
        this.userId = sid;
        this.avatarUrl = phone;
        this.timestamp = enter_time;
    }

    @Override
    public void run() {
        ChatFraWatchLive.doAcceptVCall(this.live, this.msgType, this.msgText, this.msgLevel, this.userName, this.userId, this.avatarUrl, this.timestamp);
    }
}
