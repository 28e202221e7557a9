/*
 * Handles the choices from the delete/report dialog that CommentItemListener builds. show()
 * records a stat and sends a delete request for the comment at fragment.selectedIndex, and
 * CommentDeleteCallback handles the reply. hide() records a stat and asks for storage permissions.
 * cancel() clears the input. selectedIndex must already point at the long-pressed row before any
 * of these run.
 */
package app.dynamic.comment;

import androidx.core.app.ActivityCompat;

import app.follow.api.DeleteCommentRequest;
import app.follow.ui.LoadingController;
import app.follow.ui.MomentsStats;

import com.app.common.http.HttpManager;
import com.app.dynamic.view.fragment.CommentListFragment;
import com.app.follow.bean.CommentBean;
import com.app.util.PermissionUtil;

/**
 * Callback for the comment action dialog.
 */
public class CommentActionCallback implements LoadingController {

    /** Reference set in constructor. */
    public final CommentListFragment fragment;

    public CommentActionCallback(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void show() {
        // Delete action was selected
        MomentsStats.Holder.instance.trackMomentAction(fragment.dynamicBean, 8, 4);
        // The loading indicator shown here is cancelled by CommentDeleteCallback when the server
        // answers.
        fragment.showLoading();
        if (null != fragment.commentList) {
            // The cast expects a CommentBean at the selected row; the list can also hold EmptyBean
            // placeholder rows.
            final CommentBean comment = (CommentBean) fragment.commentList.get(fragment.selectedIndex);
            if (null != comment) {
                DeleteCommentRequest request = new DeleteCommentRequest(comment.comment_id,
                        new CommentDeleteCallback(fragment));
                HttpManager.getInstance().send(request);
            }
        }
    }

    @Override
    public void hide() {
        MomentsStats.Holder.instance.trackMomentAction(fragment.dynamicBean, 7, 4);
        // The value 2 is the request code that the activity receives back in its permission-result
        // callback.
        ActivityCompat.requestPermissions(fragment.activity, PermissionUtil.storagePermissions,
                2);
    }

    @Override
    public void cancel() {
        CommentListFragment.clearInput(fragment);
    }
}
