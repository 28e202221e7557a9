/*
 * Applies the server's answer to deleting a comment. On result code 1 it removes the row at
 * selectedCommentIndex, lowers the post's comment count by one, and switches the adapter to its
 * empty state if no comment is left. It then publishes the changed post through the shared
 * DynamicLiveData. The tip is dismissed and the input is reset for every result, on the UI thread.
 */
package app.dynamic.detail.callback;

import androidx.lifecycle.ViewModelProviders;

import com.app.dynamic.view.activity.DynamicDetailsActivity;
import com.app.follow.bean.CommentBean;
import com.app.follow.impl.livedata.DynamicLiveData;
import com.app.follow.impl.livedata.DynamicViewModel;
import app.net.callback.ResultCallback;

public class CommentDeleteCallback implements ResultCallback {

    public final DynamicDetailsActivity activity;

    public CommentDeleteCallback(DynamicDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final int resultCode, final Object object) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismissed before the result is checked, so a failed delete also closes it.
                activity.dismissTip();
                if (resultCode == 1) {
                    // selectedCommentIndex must still point at the deleted comment;
                    // CommentMenuListener and CommentActionListener2 set it when a row is chosen.
                    activity.commentItems.remove(activity.selectedCommentIndex);
                    activity.adapter.notifyDataSetChanged();
                    // 更新评论次数
                    activity.dynamicBean.comment_count = String.valueOf(Integer.valueOf(activity.dynamicBean.comment_count) - 1);
                    // No comment at row 1 after the removal (only the post, or the post and the
                    // footer) means no comments are left. The adapter is switched to its empty state.
                    if (activity.commentItems.size() < 2 || !(activity.commentItems.get(1) instanceof CommentBean)) {
                        // keepOnlyFirst(true) keeps only the post row. The second
                        // notifyDataSetChanged redraws after that trim, and then the
                        // empty-comments view is shown.
                        activity.adapter.keepOnlyFirst(true);
                        activity.adapter.notifyDataSetChanged();
                        DynamicDetailsActivity.showEmptyComments(activity);
                    }
                    // This is published only on success, so other screens see the lowered comment
                    // count, the same way CommentAddCallback publishes a raised one.
                    DynamicViewModel model = ViewModelProviders.of(activity).get(DynamicViewModel.class);
                    DynamicLiveData liveData = DynamicLiveData.getInstance();
                    liveData.setValue(activity.dynamicBean);
                    model.setDynamicLiveData(liveData);
                }
                DynamicDetailsActivity.resetInput(activity);
            }
        });
    }
}
