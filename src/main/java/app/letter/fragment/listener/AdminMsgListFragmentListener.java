package app.letter.fragment.listener;

import com.app.letter.view.fragment.AdminMsgListFragment;

/**
 * Implements AdminMsgListFragment.AdminMsgCallback and keeps the fragment it was built for. It
 * declares no methods of its own.
 */
public class AdminMsgListFragmentListener implements AdminMsgListFragment.AdminMsgCallback {

    public final AdminMsgListFragment fragment;

    public AdminMsgListFragmentListener(AdminMsgListFragment fragment) {
        this.fragment = fragment;
    }
}
