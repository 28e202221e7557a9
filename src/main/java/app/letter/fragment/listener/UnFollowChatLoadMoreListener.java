package app.letter.fragment.listener;

import android.view.View;
import app.net.callback.ScreenUtils2;
import app.group.request.ConversationManager;

import com.app.letter.view.fragment.UnFollowChatFragment;
import com.app.letter.view.ui.OnLoadMoreListener;

/**
 * When the chat list asks for more, it scrolls down 40 dp, shows the footer and requests more
 * messages. It does this only while the family list is not empty and needsScrollReset is still
 * false.
 */
public class UnFollowChatLoadMoreListener extends OnLoadMoreListener {

    public final UnFollowChatFragment fragment;

    public UnFollowChatLoadMoreListener(UnFollowChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        ConversationManager cm = ConversationManager.getInstance();
        if (!cm.familyListEmpty && !fragment.needsScrollReset) {
            // needsScrollReset is set before the request, so later calls are ignored until the
            // fragment clears it.
            fragment.needsScrollReset = true;
            fragment.msgLayout.scrollTo(0, ScreenUtils2.dpToPx(40.0F));
            fragment.footerLayout.setVisibility(View.VISIBLE);
            ConversationManager cm2 = ConversationManager.Holder.INSTANCE;
            // The request passes the manager's primeAddCount along with 0.
            cm2.requestMessageList(cm2.primeAddCount, 0);
        }
    }
}
