/*
 * Clears focus from the search field on any touch of the view it is attached to, and returns false
 * so that view still handles the touch.
 */
package app.follow.listener;

import android.view.MotionEvent;
import android.view.View;

import com.app.user.fra.FollowFra;

public class SearchTouchListener implements View.OnTouchListener {

    public final FollowFra fragment;

    public SearchTouchListener(FollowFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.searchEditText.clearFocus();
        return false;
    }
}
