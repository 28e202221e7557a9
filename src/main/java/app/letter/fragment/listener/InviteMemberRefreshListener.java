/*
 * Pull to refresh for the invite member list. A pull up asks InviteMemberFragment to request its
 * members again.
 */
package app.letter.fragment.listener;

import android.widget.ListView;

import com.app.letter.view.fragment.InviteMemberFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class InviteMemberRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    public final InviteMemberFragment fragment;

    public InviteMemberRefreshListener(InviteMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Requests the member list again; a pull down does nothing.
        InviteMemberFragment.requestMembers(fragment);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // No-op
    }
}
