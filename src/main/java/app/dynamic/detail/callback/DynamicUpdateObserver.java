/*
 * Copies the delete flag, like count, comment count, like state and author follow state from an
 * updated post into the activity's post. It then either closes the screen, if the post was
 * deleted, or redraws the post row. Updates for other posts, or those arriving before the activity
 * has a post, are ignored.
 */
package app.dynamic.detail.callback;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.app.dynamic.view.activity.DynamicDetailsActivity;
import com.app.follow.bean.DynamicBean;

public class DynamicUpdateObserver implements Observer {

    public final DynamicDetailsActivity activity;

    public DynamicUpdateObserver(DynamicDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(@Nullable Object dataStream) {
        DynamicBean dynamicBean = (DynamicBean) dataStream;
        if (dynamicBean == null) {
            return;
        }
        if (activity.dynamicBean == null) {
            return;
        }
        // Only a post with the same feed id is applied. A null id on only one side does not match.
        if (!TextUtils.equals(activity.dynamicBean.feed_id, dynamicBean.feed_id)) {
            return;
        }

        activity.dynamicBean.delete = dynamicBean.delete;
        activity.dynamicBean.like_count = dynamicBean.like_count;
        activity.dynamicBean.comment_count = dynamicBean.comment_count;
        activity.dynamicBean.is_liked = dynamicBean.is_liked;
        // The follow state is copied only when the update carries a user, and it is written into
        // the activity's own user object.
        if (dynamicBean.user != null) {
            activity.dynamicBean.user.is_follow = dynamicBean.user.is_follow;
        }

        // delete == 1, as PostDeleteCallback sets, closes the screen. Otherwise only row 0, the
        // post, is redrawn.
        if (activity.dynamicBean.delete == 1) {
            activity.finish();
        } else {
            activity.adapter.notifyItemChanged(0);
        }
    }

}
