/*
 * Keeps the activity's pendingFlag equal to whether the soft keyboard is shown.
 * CommentActionListener2 reads that flag to decide whether a tap closes the keyboard or acts on
 * the comment.
 */
package app.dynamic.detail.callback;

import com.app.dynamic.view.activity.DynamicDetailsActivity;
import app.follow.ui.SoftKeyboardWatcher;

public class InputStateListener implements SoftKeyboardWatcher.SoftKeyboardListener {

    public final DynamicDetailsActivity activity;

    public InputStateListener(DynamicDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardChanged(boolean visible, int keyboardHeight) {
        activity.pendingFlag = visible;
    }
}
