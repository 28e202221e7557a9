package app.letter.fragment.listener;

import android.view.KeyEvent;
import android.widget.TextView;

import com.app.letter.view.fragment.BlacklistFragment;

/**
 * Hides the keyboard when the blacklist search field reports one of three editor actions, and it
 * consumes every action.
 */
public class BlacklistEditorActionListener implements TextView.OnEditorActionListener {

    public final BlacklistFragment fragment;

    public BlacklistEditorActionListener(BlacklistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // The values 6, 5 and 0 are EditorInfo's IME_ACTION_DONE, IME_ACTION_NEXT and
        // IME_ACTION_UNSPECIFIED.
        if (actionId == 6 || actionId == 5 || actionId == 0) {
            fragment.hideKeyboard();
        }
        // Returning true marks every action as handled, even those that left the keyboard open.
        return true;
    }
}
