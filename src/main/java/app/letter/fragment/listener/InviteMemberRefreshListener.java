package app.letter.fragment.listener;

import android.widget.ListView;

import com.app.letter.view.fragment.InviteMemberFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class InviteMemberRefreshListener implements PullToRefreshBase.e<ListView> {

    public final InviteMemberFragment fragment;

    public InviteMemberRefreshListener(InviteMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(PullToRefreshBase<ListView> refreshView) {
        // a requests the member list again; b does nothing.
        InviteMemberFragment.requestMembers(fragment);
    }

    @Override
    public void b(PullToRefreshBase<ListView> refreshView) {
        // No-op
    }
}
