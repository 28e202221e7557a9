/*
 * Applies a CommentBean from live data to the row at the fragment's selected index. When the
 * comment ids match, it copies the replies, like count and like state and redraws the replies. If
 * the value is null or the ids differ, the row's fields are left unchanged.
 */
package app.dynamic.comment;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.app.dynamic.view.fragment.CommentListFragment;
import com.app.follow.bean.CommentBean;

/**
 * Live-data observer callback.
 */
public class CommentUpdateObserver implements Observer {

    /** Reference set in constructor. */
    public final CommentListFragment fragment;

    public CommentUpdateObserver(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable Object o) {

        CommentBean bean = (CommentBean)o;
        CommentBean old = (CommentBean) fragment.commentList.get(CommentListFragment.getSelectedIndex(fragment));
        if (bean != null && TextUtils.equals(old.comment_id, bean.comment_id)) {
            old.reply_list = bean.reply_list;
            old.like_count = bean.like_count;
            old.is_like = bean.is_like;
            CommentListFragment.updateReplies(fragment, bean);
        }

    }
}
