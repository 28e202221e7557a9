package app.dynamic.comment;

import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.app.dynamic.view.fragment.CommentListFragment;

/**
 * Global layout listener for keyboard changes.
 */
public class CommentKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /** Reference set in constructor. */
    public final CommentListFragment fragment;
    /** Reference set in constructor. */
    public final Window window;

    public CommentKeyboardListener(CommentListFragment fragment, Window window) {
        this.fragment = fragment;
        this.window = window;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();

        //Retrieve the visible region
        window.getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = CommentListFragment.getHostActivity(fragment).getWindow().getDecorView().getRootView().getHeight();
        //Height hidden below the visible region
        int heightDifference = screenHeight - (r.bottom - r.top);
        // A hidden height below a sixth of the screen counts as the keyboard being closed;
        // hasFetched is true while it is open.
        if (screenHeight / 6 > heightDifference) {
            fragment.hasFetched = false;
        } else {
            fragment.hasFetched = true;
        }

    }
}
