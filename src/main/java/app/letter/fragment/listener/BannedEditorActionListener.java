package app.letter.fragment.listener;

import android.view.KeyEvent;
import android.widget.TextView;

import com.app.letter.view.fragment.BannedListFragment;

/**
 * Hides the keyboard when the search field reports one of three editor actions, and it consumes
 * every action.
 */
public class BannedEditorActionListener implements TextView.OnEditorActionListener {

    public final BannedListFragment fragment;

    public BannedEditorActionListener(BannedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // The values 6, 5 and 0 are EditorInfo's IME_ACTION_DONE, IME_ACTION_NEXT and
        // IME_ACTION_UNSPECIFIED. Other actions leave the keyboard open.
        if (actionId == 6 || actionId == 5 || actionId == 0) {
            fragment.hideKeyboard();
        }
        // Returning true marks every action as handled, including those that did not hide the
        // keyboard.
        return true;
    }
}
