/*
 * Routes taps on comment rows. onSelectTab opens the author's profile page, onRefresh records the
 * row and opens the comment detail screen, and onScrollTo sends a CommentLikeRequest for the row.
 * The fragment's isLoading flag is shared with LikeCommentCallback, which clears it when the
 * server answers, so taps on like are dropped while a request is pending. The remaining callbacks
 * do nothing.
 */
package app.dynamic.comment;

import android.text.TextUtils;

import app.config.AppNavigator;
import app.follow.ui.ActionCallback;
import app.follow.ui.MomentsStats;
import app.follow.api.CommentLikeRequest;
import app.navigation.ServiceLocator;

import com.app.common.http.HttpManager;
import com.app.dynamic.view.activity.CommentDetaileActivity;
import com.app.dynamic.view.fragment.CommentListFragment;
import com.app.follow.bean.CommentBean;

/**
 * Listener for item click/swipe actions.
 */
public class CommentItemClickListener implements ActionCallback {

    /** Reference set in constructor. */
    public final CommentListFragment fragment;

    public CommentItemClickListener(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow(int position) {
        //no-op
    }

    @Override
    public void onSelectTab(int position) {
        CommentBean comment = (CommentBean)fragment.commentList.get(position);
        // A comment whose author uid is null or empty opens nothing.
        if (TextUtils.isEmpty(comment.user.uid)) {
            return;
        }
        AppNavigator navigator = (AppNavigator) ServiceLocator.getInstance().navigator;
        navigator.openAnchorPage(fragment.activity, comment.user.uid,
                null, 0, true, -1);
    }

    @Override
    public void onUpdate(int position) {
        //no-op
    }

    @Override
    public void onRefresh(int position) {
        // selectedIndex records which row the detail screen was opened for.
        fragment.selectedIndex = position;
        MomentsStats.Holder.instance.trackMomentAction(fragment.dynamicBean, 3, 4);
        CommentDetaileActivity.start(fragment.activity, fragment.dynamicBean,
                (CommentBean) fragment.commentList.get(position),
                258);
    }

    @Override
    public void onScrollTo(int position) {
        //Ignore the tap while a like request is still running.
        if (null != fragment.commentList && fragment.commentList.size() > 0 && !fragment.isLoading) {
            // The flag is set before sending, so repeated taps are ignored until
            // LikeCommentCallback resets it.
            fragment.isLoading = true;
            CommentBean comment = (CommentBean) fragment.commentList.get(position);
            // The comment's current is_like value goes out with its id, and the position is kept
            // so the callback redraws only this row.
            CommentLikeRequest request = new CommentLikeRequest(comment.is_like, comment.comment_id,
                    new LikeCommentCallback(fragment, comment, position));

            HttpManager.getInstance().send(request);
        }

    }

    @Override
    public void onRemove(int position) {
        //no-op
    }
}
