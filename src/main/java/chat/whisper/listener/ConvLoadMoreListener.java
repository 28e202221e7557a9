/*
 * When the list reaches its end, asks the conversation manager for more of the special list,
 * unless the manager reports the user list as empty.
 */
package chat.whisper.listener;

import com.app.letter.view.ui.OnLoadMoreListener;
import com.torrovex.video.chat.whisper.view.WhisperConvFra;

import app.group.request.ConversationManager;

public class ConvLoadMoreListener extends OnLoadMoreListener {

    public ConvLoadMoreListener(WhisperConvFra fragment) {
    }

    @Override
    public void onLoadMore() {
        if (!ConversationManager.getInstance().userListEmpty) {
            ConversationManager instance = ConversationManager.Holder.INSTANCE;
            // The request takes recentAddCount and 1 as its arguments.
            instance.requestSpecialList(instance.recentAddCount, 1);
        }
    }
}
