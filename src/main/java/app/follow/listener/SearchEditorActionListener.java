/*
 * Hides the keyboard on the done, next or IME_NULL editor actions of the search field; IME_NULL
 * comes, for example, from Enter on a hardware keyboard.
 */
package app.follow.listener;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.app.user.fra.FollowFra;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {

    public final FollowFra fragment;

    public SearchEditorActionListener(FollowFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_NULL){
            fragment.hideKeyboard();
        }
        // Returning true for every action, listed or not, marks it as consumed, so the field's
        // default action handling does not run.
        return true;
    }
}
