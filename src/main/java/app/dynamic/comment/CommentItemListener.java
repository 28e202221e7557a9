/*
 * Handles row gestures whose effect depends on fragment.hasFetched, which CommentKeyboardListener
 * sets while the soft keyboard covers at least a sixth of the screen. With the keyboard up, either
 * gesture only ends reply mode and hides the keyboard. Otherwise onError stores the row and opens
 * a delete/report dialog wired to CommentActionCallback. onStart stores the row, raises the
 * keyboard and sets the input hint to reply to that comment's author.
 */
package app.dynamic.comment;

import android.text.TextUtils;

import app.api.UserSession;
import app.follow.ui.FeedCallback;

import com.app.dynamic.view.fragment.CommentListFragment;
import com.app.dynamic.view.fragment.ShortVideoUIFragment;
import com.app.follow.bean.CommentBean;
import app.image.AppUtils;
import com.joyinme.cheezlive.R;

import java.util.List;

/**
 * Listener for item long-press/click.
 */
public class CommentItemListener implements FeedCallback {

    /** Reference set in constructor. */
    public final CommentListFragment fragment;

    public CommentItemListener(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(int position) {
        if (fragment.hasFetched) {
            fragment.resetReplyState();
            fragment.hideKeyboard();
        } else {
            fragment.selectedIndex = position;
            ((ShortVideoUIFragment) fragment.getParentFragment()).setReportPending();
            if (null != fragment.commentList) {
                final CommentBean comment = (CommentBean) fragment.commentList.get(fragment.selectedIndex);
                if (null != comment) {
                    // isUser is true when the comment's author is the signed-in account, and it is
                    // passed on to createDeleteReportDialog.
                    boolean isUser = TextUtils.equals(comment.user.uid, UserSession.instance.getAccount().uid);
                    fragment.dialog = AppUtils.createDeleteReportDialog(fragment.activity,
                            isUser,
                            new CommentActionCallback(fragment));
                    // The dialog is shown only while the activity exists and is not finishing,
                    // because showing a window on a finishing activity can fail.
                    if (null != fragment.dialog && null != fragment.activity && !fragment.activity.isFinishing()) {
                        fragment.dialog.show();
                    }
                }
            }
        }
    }

    @Override
    public void onStart(int position) {
        if (fragment.hasFetched) {
            fragment.hideKeyboard();
            fragment.resetReplyState();
        } else {
            //Show keyboard for replying.
            fragment.selectedIndex = position;
            fragment.showKeyboard();
            CommentBean commentBean = (CommentBean) fragment.commentList.get(position);
            // The hint is the reply prefix string, a space and the author's nickname.
            fragment.commentEdit.setHint(fragment.getResources().getString(R.string.reply_to_username)
                    + " " + commentBean.user.nickname);
        }
    }

    @Override
    public void onFinish(int position) {
        // no-op
    }

    @Override
    public void onDataLoaded(List<String> list, int prev, int curr) {
        // no-op
    }
}
