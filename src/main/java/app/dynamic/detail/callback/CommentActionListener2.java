/*
 * Routes taps from the detail screen's comment list into DynamicDetailsActivity: opening the short
 * video player, showing the more menu for a comment, preparing the input box to reply, and opening
 * an image viewer. Each handler reads or writes shared activity state, mainly
 * selectedCommentIndex, menuTarget and pendingFlag. pendingFlag tracks whether the soft keyboard
 * is up, so a tap while typing mostly just closes the keyboard.
 */
package app.dynamic.detail.callback;

import com.app.dynamic.view.activity.DynamicDetailsActivity;
import com.app.dynamic.view.activity.ShortVideoActivity;
import com.app.follow.bean.CommentBean;
import app.follow.ui.FeedCallback;
import com.app.user.ShowImageActivity;

import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class CommentActionListener2 implements FeedCallback {

    public final DynamicDetailsActivity activity;

    public CommentActionListener2(DynamicDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(int index) {
        // The input is reset before the video screen opens, so no half-typed reply is left behind.
        DynamicDetailsActivity.resetInput(activity);
        ShortVideoActivity.start(activity, activity.dynamicBean);
    }

    @Override
    public void onError(int index) {
        // While the keyboard is up, the tap only closes it and the menu is not shown; the keyboard
        // is hidden in both cases.
        if (!activity.pendingFlag) {
            activity.menuTarget = 1;
            activity.selectedCommentIndex = index;
            activity.showMoreMenu();
        }
        activity.hideSoftInput();
    }

    @Override
    public void onFinish(int index) {
        activity.selectedCommentIndex = index;
        if (activity.pendingFlag) {
            activity.hideSoftInput();
        } else {
            activity.showSoftInputFor(activity.commentEdit);
            // Index 0 is the post row, so the input goes back to commenting on the post; any other
            // index sets a reply hint ending in that commenter's nickname.
            if (activity.selectedCommentIndex == 0) {
                activity.resetCommentInput();
            } else {
                // The size check skips the hint when the index is past the list, for example after
                // the list has been reloaded.
                if (activity.commentItems.size() > index) {
                    CommentBean target = (CommentBean) activity.commentItems.get(index);
                    activity.commentEdit.setHint(activity.getResources().getString(R.string.reply_to_username) + " " + target.user.nickname);
                }
            }
        }
    }

    @Override
    public void onDataLoaded(List<String> data, int initPos, int spare) {
        // The list is cast, so the caller must pass an ArrayList or a ClassCastException is
        // thrown.
        ShowImageActivity.start(activity, (ArrayList<String>) data, initPos);
    }
}
