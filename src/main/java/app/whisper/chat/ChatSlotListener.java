package app.whisper.chat;

/**
 * Told when a conversation is picked in a conversation list page of the whisper panel.
 */
public interface ChatSlotListener {
}
