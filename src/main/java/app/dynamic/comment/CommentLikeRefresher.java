package app.dynamic.comment;

import com.app.dynamic.view.fragment.CommentLikeFragment;

/**
 * Selects the first tab of the fragment.
 */
public class CommentLikeRefresher implements Runnable {

    /** Reference set in constructor. */
    public final CommentLikeFragment fragment;

    public CommentLikeRefresher(CommentLikeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Selects tab 0 each time this runs, so the fragment's tabs must already exist by then.
        fragment.tabs.selectTab(0);
    }
}
