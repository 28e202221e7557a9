/*
 * Handles unblock on a banned row by removing the user and then reporting the action. Item clicks
 * do nothing here.
 */
package app.letter.fragment.listener;

import app.recharge2.ParamEncoder;

import com.app.letter.view.adapter.BannedAdapter;
import com.app.letter.view.fragment.BannedListFragment;

public class BannedAdapterListener implements BannedAdapter.BannedActionListener {

    public final BannedListFragment fragment;

    public BannedAdapterListener(BannedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUnblockClicked(String name) {
        // Delegate to unbanUser(fragment, name) logic
        BannedListFragment.removeUser(fragment, name);
        // The report level is listType + 8. For example, listType 1 reports level 9, along with
        // the fragment key, the value 2 and the user name.
        int statLevel = fragment.listType + 8;
        ParamEncoder.report(fragment.key, statLevel, 2, name);
    }

    @Override
    public void onItemClicked() {
    }
}
