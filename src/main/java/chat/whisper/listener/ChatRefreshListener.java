/*
 * Turns a swipe-to-refresh gesture in the chat into a request for older history through the
 * fragment's presenter.
 */
package chat.whisper.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.whisper.chat.WhisperChatPresenter;

import com.torrovex.video.chat.whisper.view.WhisperChatFra;

public class ChatRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final WhisperChatFra fragment;

    public ChatRefreshListener(WhisperChatFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Without a presenter the gesture does nothing. Otherwise the presenter is cast to
        // WhisperChatPresenter, so it must be of that type.
        if (this.fragment.presenter != null) {
            ((WhisperChatPresenter) this.fragment.presenter).loadHistory();
        }
    }
}
