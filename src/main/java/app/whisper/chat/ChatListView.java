package app.whisper.chat;

/**
 * A view of the whisper panel's conversation list, given its presenter.
 */
public interface ChatListView {
    void setPresenter(ChatListPresenter presenter);
}
