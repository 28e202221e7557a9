/*
 * Routes item actions from the comment detail list back to its activity: onSelectTab opens the
 * author's profile page for the item at that index, onShow opens the soft keyboard on the reply
 * input, and onScrollTo at position 0 sends a like request for the main comment. Index 0 of the
 * activity's items holds the CommentBean and later indices hold CommentReplayInfo replies, so the
 * cast is chosen by index. The like response is handled by CommentLikeCallback on the same
 * activity, and the remaining callbacks do nothing.
 */
package app.dynamic.detail.callback;

import app.config.AppNavigator;
import app.follow.api.CommentLikeRequest;
import app.follow.ui.ActionCallback;
import app.navigation.ServiceLocator;

import com.app.common.http.HttpManager;
import com.app.dynamic.view.activity.CommentDetaileActivity;
import com.app.follow.bean.CommentBean;
import com.app.follow.bean.CommentReplayInfo;

public class CommentActionListener implements ActionCallback {
    public final CommentDetaileActivity activity;

    public CommentActionListener(CommentDetaileActivity commentDetaileActivity) {
        activity = commentDetaileActivity;
    }

    @Override
    public void onRefresh(int i) {
    }

    @Override
    public void onRemove(int i) {
    }

    @Override
    public void onSelectTab(int i) {
        String str;
        // A null list or an index at or past its size does nothing, so a stale position cannot
        // throw.
        if (activity.items != null && activity.items.size() > i) {
            // Both item types expose user.uid, but they must be cast separately: the comment sits
            // only at index 0.
            if (i == 0) {
                str = ((CommentBean) activity.items.get(i)).user.uid;
            } else {
                str = ((CommentReplayInfo) activity.items.get(i)).user.uid;
            }
            ((AppNavigator) ServiceLocator.getInstance().navigator).openAnchorPage(activity, str, null, 0, true, -1);
        }
    }

    @Override
    public void onShow(int i) {
        activity.showSoftInputFor(activity.editText);
    }

    @Override
    public void onUpdate(int i) {
    }

    @Override
    public void onScrollTo(int i) {
        // Only position 0, the main comment, is liked here, and only once the comment has loaded;
        // the current is_like travels with the request, and the returned state is applied by
        // CommentLikeCallback.
        if (i == 0 && activity.comment != null) {
            CommentDetaileActivity commentDetaileActivity2 = activity;
            HttpManager.getInstance().send(new CommentLikeRequest(commentDetaileActivity2.comment.is_like, commentDetaileActivity2.comment.comment_id, new CommentLikeCallback(commentDetaileActivity2)));
        }
    }
}
