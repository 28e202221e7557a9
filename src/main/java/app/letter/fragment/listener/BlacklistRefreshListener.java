package app.letter.fragment.listener;

import android.widget.ListView;

import com.app.letter.view.fragment.BlacklistFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class BlacklistRefreshListener implements PullToRefreshBase.e<ListView> {

    public final BlacklistFragment fragment;

    public BlacklistRefreshListener(BlacklistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(PullToRefreshBase<ListView> refreshView) {
        // a reloads and keeps the current page.
        BlacklistFragment.requestLoad(fragment);
    }

    @Override
    public void b(PullToRefreshBase<ListView> refreshView) {
        // b resets to page 1 before reloading, so the reload starts from the first page.
        fragment.page = 1;
        BlacklistFragment.requestLoad(fragment);
    }
}
