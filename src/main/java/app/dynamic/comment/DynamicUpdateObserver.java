/*
 * Observer that copies like count, comment count and liked flag from a changed DynamicBean into
 * the fragment's current bean, then redraws the fragment through refreshData.
 */
package app.dynamic.comment;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.app.dynamic.view.fragment.ShortVideoUIFragment;
import com.app.follow.bean.DynamicBean;

public class DynamicUpdateObserver implements Observer {
    public final ShortVideoUIFragment fragment;

    public DynamicUpdateObserver(ShortVideoUIFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable Object dynamicBean) {
        if (dynamicBean != null) {
            // Updates are ignored until the fragment has its own bean to compare against.
            if (fragment.dynamicBean == null) {
                return;
            }
            DynamicBean target = (DynamicBean) dynamicBean;
            // Only an update for the same feed_id is applied; TextUtils.equals treats two null ids
            // as equal.
            if (TextUtils.equals(target.feed_id, fragment.dynamicBean.feed_id)) {
                fragment.dynamicBean.like_count = target.like_count;
                fragment.dynamicBean.comment_count = target.comment_count;
                fragment.dynamicBean.is_liked = target.is_liked;
                ShortVideoUIFragment.refreshData(fragment);
            }
        }
    }
}
