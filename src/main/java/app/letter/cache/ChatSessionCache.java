package app.letter.cache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The chat sessions open in this login, by session id; emptied on logout so the next account
 * starts without them.
 */
public class ChatSessionCache {

    public static final ChatSessionCache INSTANCE = new ChatSessionCache();

    public final ConcurrentHashMap<String, Object> sessions = new ConcurrentHashMap<>();

    public static ChatSessionCache getInstance() {
        return INSTANCE;
    }

    public void clear() {
        sessions.clear();
    }
}
