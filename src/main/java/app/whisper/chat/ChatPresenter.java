package app.whisper.chat;

/**
 * The presenter of one in-room private conversation (see WhisperChatPresenter).
 */
public interface ChatPresenter {
}
