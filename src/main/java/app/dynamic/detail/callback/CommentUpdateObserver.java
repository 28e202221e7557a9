/*
 * Copies the replies, like count and like state from an updated comment into the row at
 * selectedCommentIndex, then has the activity redraw that comment's replies. Updates for any other
 * comment are ignored.
 */
package app.dynamic.detail.callback;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.app.dynamic.view.activity.DynamicDetailsActivity;
import com.app.follow.bean.CommentBean;

public class CommentUpdateObserver implements Observer {

    public final DynamicDetailsActivity activity;

    public CommentUpdateObserver(DynamicDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(@Nullable Object dataStream) {
        CommentBean data = (CommentBean) dataStream;
        if (data == null) {
            return;
        }
        // The row at selectedCommentIndex must be a CommentBean. The id check below makes an
        // update that belongs to a different comment do nothing.
        CommentBean target = (CommentBean)activity.commentItems.get(activity.selectedCommentIndex);
        if (!TextUtils.equals(target.comment_id, data.comment_id)) {
            return;
        }
        // Only these three fields are copied; the rest of the row keeps its own values.
        target.reply_list = data.reply_list;
        target.like_count = data.like_count;
        target.is_like = data.is_like;
        DynamicDetailsActivity.updateCommentReplies(activity, data);
    }

}
