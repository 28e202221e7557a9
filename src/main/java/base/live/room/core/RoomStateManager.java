package base.live.room.core;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the state (hot level) of each live room by room id, as the video info and the live-state
 * messages tell it.
 */
public class RoomStateManager {
    public static final RoomStateManager INSTANCE = new RoomStateManager();

    public final ConcurrentHashMap<String, Integer> states = new ConcurrentHashMap<>();

    public static RoomStateManager getInstance() {
        return INSTANCE;
    }

    public void updateState(String roomId, int state) {
        if (roomId != null) {
            states.put(roomId, state);
        }
    }

    /**
     * Whether a chat message is shown in the room. Which messages a room state holds back is not
     * known from the callers, so every message is shown.
     */
    public boolean shouldShow(String roomId, Object message) {
        return true;
    }
}
