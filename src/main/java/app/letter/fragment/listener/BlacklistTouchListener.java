package app.letter.fragment.listener;

import android.view.MotionEvent;
import android.view.View;

import com.app.letter.view.fragment.BlacklistFragment;

/**
 * Clears the blacklist search field's focus on any touch of the view it is attached to.
 */
public class BlacklistTouchListener implements View.OnTouchListener {

    public final BlacklistFragment fragment;

    public BlacklistTouchListener(BlacklistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        fragment.searchContent.clearFocus();
        // Returning false lets the view go on handling the touch.
        return false;
    }
}
