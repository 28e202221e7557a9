/*
 * Applies DynamicBean updates published through LiveData to a DynamicChildFragment's list. A bean
 * flagged localAdd is inserted at the top, but only when sourceType is 1. Any other bean is
 * matched against the row saved in pendingPosition. A delete removes that row, and otherwise like,
 * comment and follow values are copied when feed_ids match.
 */
package app.follow.fragment.callbacks;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.app.follow.bean.DynamicBean;
import com.app.follow.fragment.DynamicChildFragment;
import com.app.follow.fragment.DynamicFragment;

public class DynamicLiveDataObserver implements Observer {
    public final DynamicChildFragment fragment;

    public DynamicLiveDataObserver(DynamicChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable Object obj) {
        DynamicBean bean = (DynamicBean) obj;
        if (bean == null) return;
        if (fragment.dynamicList == null) return;

        if (bean.localAdd) {
            if (fragment.sourceType == 1) {
                // When hosted in DynamicFragment, the parent list is scrolled to the top before
                // the insert.
                if (fragment.getParentFragment() instanceof DynamicFragment) {
                    ((DynamicFragment) fragment.getParentFragment()).scrollToTop();
                }
                // The flag is cleared so the same bean delivered again is not inserted a second
                // time.
                bean.localAdd = false;
                fragment.dynamicList.add(0, bean);
                fragment.emptyLayout.setVisibility(View.GONE);
                fragment.recyclerView.setVisibility(View.VISIBLE);
                // setItems runs only when this insert produced the first item, for example after
                // an empty feed. Larger lists get just notifyDataSetChanged.
                if (fragment.dynamicList.size() == 1) {
                    fragment.adapter.setItems(fragment.dynamicList);
                }
                fragment.adapter.notifyDataSetChanged();
            }
        } else if (fragment.pendingPosition != -1
                && fragment.pendingPosition < fragment.dynamicList.size()) {
            DynamicBean current = fragment.dynamicList.get(fragment.pendingPosition);

            // Deletion is keyed by pendingPosition alone, without comparing feed_id. Removing the
            // last row shows emptyLayout.
            if (bean.delete == 1 && fragment.pendingPosition < fragment.dynamicList.size()) {
                fragment.dynamicList.remove(fragment.pendingPosition);
                fragment.adapter.notifyItemRemoved(fragment.pendingPosition);
                if (fragment.dynamicList.size() == 0) {
                    fragment.dynamicList.clear();
                    fragment.emptyLayout.setVisibility(View.VISIBLE);
                    fragment.adapter.notifyDataSetChanged();
                }
            } else if (TextUtils.equals(current.feed_id, bean.feed_id)) {
                current.like_count = bean.like_count;
                current.comment_count = bean.comment_count;
                current.is_liked = bean.is_liked;
            }

            // Follow state is copied only when both beans carry a user and feed_ids match, and
            // updateFollowState then receives that uid and value.
            if (bean.user != null && current.user != null
                    && TextUtils.equals(current.feed_id, bean.feed_id)) {
                current.user.is_follow = bean.user.is_follow;
                DynamicChildFragment.updateFollowState(fragment, current.user.uid, current.user.is_follow);
            }

            // Every non-localAdd update that passed the range check redraws the row at
            // pendingPosition.
            fragment.adapter.notifyItemChanged(fragment.pendingPosition);
            String s = "time11114 = " + System.currentTimeMillis();
        }
    }
}
