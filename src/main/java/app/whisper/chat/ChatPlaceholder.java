package app.whisper.chat;

/**
 * Told when a conversation opened from the whisper panel is finished or closed.
 */
public interface ChatPlaceholder {
}
