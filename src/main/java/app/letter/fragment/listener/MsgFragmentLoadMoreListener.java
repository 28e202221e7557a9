package app.letter.fragment.listener;

import android.view.View;
import app.net.callback.ScreenUtils2;
import app.group.request.ConversationManager;

import com.app.letter.view.fragment.MsgFragment;
import com.app.letter.view.ui.OnLoadMoreListener;

/**
 * When the message list asks for more, it scrolls down 40 dp, shows the footer and requests
 * further entries. It does this only while the user list is not empty and no earlier load has set
 * the scrolled flag.
 */
public class MsgFragmentLoadMoreListener extends OnLoadMoreListener {

    public final MsgFragment fragment;

    public MsgFragmentLoadMoreListener(MsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        ConversationManager cm = ConversationManager.getInstance();
        if (!cm.userListEmpty && !fragment.scrolled) {
            // The flag is set before the request, so later onLoadMore calls do nothing until the
            // fragment clears it.
            fragment.scrolled = true;
            fragment.messageList.scrollTo(0, ScreenUtils2.dpToPx(40.0F));
            fragment.footerView.setVisibility(View.VISIBLE);
            ConversationManager cm2 = ConversationManager.Holder.INSTANCE;
            // The request passes the manager's recentAddCount along with 1.
            cm2.requestSpecialList(cm2.recentAddCount, 1);
        }
    }
}
