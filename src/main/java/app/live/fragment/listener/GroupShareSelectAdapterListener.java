/*
 * Ties a GroupShareSelectAdapter selection listener to the GroupShareSelectFragment it was built
 * with; it overrides no behaviour of its own.
 */
package app.live.fragment.listener;

import com.app.live.activity.adapter.GroupShareSelectAdapter;
import com.app.live.activity.fragment.GroupShareSelectFragment;

/**
 * {@link GroupShareSelectAdapter.SelectListener} 实现，持有 {@link GroupShareSelectFragment}。
 */
public class GroupShareSelectAdapterListener implements GroupShareSelectAdapter.SelectListener {

    public final GroupShareSelectFragment fragment;

    public GroupShareSelectAdapterListener(GroupShareSelectFragment fragment) {
        this.fragment = fragment;
    }
}
