/*
 * Handles the actions on rows of the post detail list: opening a commenter's profile, opening a
 * comment's detail screen, liking the post or a comment, focusing the input, and sharing the post.
 * Position 0 is always the post itself, and higher positions index commentItems. Both like
 * requests share the activity's loadingMore flag, so only one like request can be started while
 * that flag is set.
 */
package app.dynamic.detail.callback;

import app.config.AlgDataReporter;
import app.config.AppNavigator;
import com.app.common.http.HttpManager;
import com.app.dynamic.view.activity.CommentDetaileActivity;
import com.app.dynamic.view.activity.DynamicDetailsActivity;
import app.follow.api.CommentLikeRequest;
import app.follow.api.FeedLikeRequest;
import com.app.follow.bean.CommentBean;
import app.follow.ui.ActionCallback;
import app.follow.ui.MomentsStats;
import app.navigation.ServiceLocator;

public class CommentMenuListener implements ActionCallback {

    public final DynamicDetailsActivity activity;

    public CommentMenuListener(DynamicDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectTab(int position) {
        // The null and size checks stop a stale position from throwing. The row is still cast to
        // CommentBean, so the position must be a comment row.
        if (activity.commentItems != null && activity.commentItems.size() > position) {
            CommentBean target = (CommentBean) activity.commentItems.get(position);
            // The commenter's profile opens without the post, so a follow there leaves the post's
            // author as it is.
            activity.openUserPage(target.user.uid, null);
        }
    }

    @Override
    public void onRefresh(int position) {
        // Stored so that CommentUpdateObserver can match the comment returned from the detail
        // screen against this row.
        activity.selectedCommentIndex = position;
        activity.hideSoftInput();
        MomentsStats.Holder.instance.trackMomentAction(activity.dynamicBean, 3, 4);
        CommentDetaileActivity.start(activity, activity.dynamicBean, (CommentBean) activity.commentItems.get(position), 258);
    }

    @Override
    public void onScrollTo(int position) {
        // Position 0 likes or unlikes the post itself. This needs dynamicBean, so nothing happens
        // before it is loaded.
        if (position == 0) {
            if (activity.dynamicBean == null) {
                return;
            }
            // loadingMore is set before the request is sent. Further taps are ignored until the
            // flag is cleared.
            if (!activity.loadingMore) {
                activity.loadingMore = true;
                // The current is_liked value goes with the feed id, and DynamicLikeCallback
                // receives the activity to apply the answer.
                FeedLikeRequest request = new FeedLikeRequest(activity.dynamicBean.feed_id, activity.dynamicBean.is_liked, new DynamicLikeCallback(activity));
                HttpManager.getInstance().send(request);
            }
        } else if (position > 0) {
            if (!activity.loadingMore) {
                activity.loadingMore = true;
                // The comment's current is_like state goes with its id. The callback keeps the
                // comment and its position so it can update that row.
                CommentBean target = (CommentBean) activity.commentItems.get(position);
                int isLiked = target.is_like;
                CommentLikeRequest request2 = new CommentLikeRequest(isLiked, target.comment_id, new DynamicCommentLikeCallback(activity, target, position));
                HttpManager.getInstance().send(request2);
            }
        }
    }

    @Override
    public void onUpdate(int position) {
    }

    @Override
    public void onShow(int position) {
        // The input is reset before the keyboard opens, so any old reply hint is cleared.
        DynamicDetailsActivity.resetInput(activity);
        activity.showSoftInputFor(activity.commentEdit);
    }

    @Override
    public void onRemove(int position) {
        // Stats and the impression are recorded before the share dialog opens. The dialog gets the
        // post as JSON.
        MomentsStats.Holder.instance.trackMomentAction(activity.dynamicBean, 6, 4);
        AlgDataReporter.addAndPostImpressionWithAct(activity.dynamicBean.feed_id, activity.feedSource, activity.feedSourceCopy, activity.className, 18);
        ((AppNavigator) ServiceLocator.getInstance().navigator).showShareDialog(activity.dynamicBean.buildToJsonObject(), activity);
    }
}
