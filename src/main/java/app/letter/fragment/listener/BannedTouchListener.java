package app.letter.fragment.listener;

import android.view.MotionEvent;
import android.view.View;

import com.app.letter.view.fragment.BannedListFragment;

/**
 * Clears the search field's focus on any touch of the view it is attached to.
 */
public class BannedTouchListener implements View.OnTouchListener {

    public final BannedListFragment fragment;

    public BannedTouchListener(BannedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        fragment.searchInput.clearFocus();
        // Returning false leaves the touch unconsumed, so the view still handles it normally.
        return false;
    }
}
