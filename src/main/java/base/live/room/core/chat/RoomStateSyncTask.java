package base.live.room.core.chat;

import com.torrovex.video.chat.activity.ChatFraBase;

import base.live.room.core.RoomStateManager;

/**
 * Handed to BackgroundExecutor (the main thread's handler): stores the room's current state (its hot level) for its room id.
 */
public class RoomStateSyncTask implements Runnable {
    public final ChatFraBase base;

    public RoomStateSyncTask(ChatFraBase base) {
        this.base = base;
    }

    @Override
    public void run() {
        if (base.videoId != null) {
            RoomStateManager.getInstance().updateState(base.videoId, base.getRoomState());
        }
    }
}
