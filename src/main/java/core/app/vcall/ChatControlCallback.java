package core.app.vcall;

/**
 * Marks the host the chat fragment is handed through setChatControlCallback.
 */
public interface ChatControlCallback {
}
