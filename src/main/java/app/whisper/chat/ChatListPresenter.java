package app.whisper.chat;

/**
 * The presenter of the whisper panel's conversation lists: pages are attached while shown
 * (onResult) and let go when stopped (onEmpty).
 */
public interface ChatListPresenter {
    void onResult(ChatListView view);

    void onEmpty();
}
