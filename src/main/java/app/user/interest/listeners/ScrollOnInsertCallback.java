/*
 * Scrolls the edit fragment's selected-tag list to a newly inserted single item when that item
 * falls outside the visible range recorded by FlexboxScrollListener. Removals, moves and content
 * changes are ignored.
 */
package app.user.interest.listeners;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ListUpdateCallback;

import com.app.user.interest.view.InterestEditFragment;

public class ScrollOnInsertCallback implements ListUpdateCallback {
    public final InterestEditFragment fragment;

    public ScrollOnInsertCallback(InterestEditFragment f) {
        this.fragment = f;
    }

    @Override
    public void onInserted(int position, int count) {
        // Multi-item inserts return early, so only one-at-a-time additions can move the list.
        if (count > 1) {
            return;
        }

        // The visible range is scrollState to lastIndex inclusive. For example, with positions 0
        // to 7 visible, an insert at 8 scrolls the list and one at 5 does not.
        if (position > fragment.lastIndex || position < fragment.scrollState) {
            // Posting defers the scroll to a later message on the view's queue instead of
            // scrolling in the middle of the update.
            fragment.binding.flowLayoutInterestSelect.post(new Runnable() {
                @Override
                public void run() {
                    fragment.binding.flowLayoutInterestSelect.scrollToPosition(position);
                }
            });
        }
    }

    @Override
    public void onRemoved(int position, int count) {
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
    }

    @Override
    public void onChanged(int position, int count, @Nullable Object payload) {
    }
}
