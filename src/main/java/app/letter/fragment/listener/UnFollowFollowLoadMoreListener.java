package app.letter.fragment.listener;

import android.view.View;
import app.net.callback.ScreenUtils2;
import app.group.request.ConversationManager;

import com.app.letter.data.DataController;
import com.app.letter.view.fragment.UnFollwFollwFragment;
import com.app.letter.view.ui.OnLoadMoreListener;

/**
 * When the follow list asks for more, it scrolls down 40 dp, shows the footer and requests a page
 * of the follow list through DataController. It is guarded by the family list state and the
 * fragment's needsScrollReset flag.
 */
public class UnFollowFollowLoadMoreListener extends OnLoadMoreListener {

    public final UnFollwFollwFragment fragment;

    public UnFollowFollowLoadMoreListener(UnFollwFollwFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        ConversationManager cm = ConversationManager.getInstance();
        if (!cm.familyListEmpty && !fragment.needsScrollReset) {
            // needsScrollReset is set first, so repeat calls do nothing until the fragment clears
            // the flag.
            fragment.needsScrollReset = true;
            fragment.msgLayout.scrollTo(0, ScreenUtils2.dpToPx(40.0F));
            fragment.footerLayout.setVisibility(View.VISIBLE);
            ConversationManager cm2 = ConversationManager.Holder.INSTANCE;
            int otherAddCount = cm2.otherAddCount;
            // The manager's otherAddCount is passed with the fixed values 8, 30 and 0. The manager
            // itself is passed as the last argument.
            DataController.getInstance().requestPagedFollowList(8, 30, otherAddCount, 0, cm2);
        }
    }
}
