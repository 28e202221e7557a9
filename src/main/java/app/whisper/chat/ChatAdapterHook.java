package app.whisper.chat;

/**
 * What the message list and the input view of a conversation call back into (the chat screen).
 */
public interface ChatAdapterHook {
}
