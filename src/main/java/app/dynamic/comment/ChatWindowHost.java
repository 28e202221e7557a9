/*
 * Touch handler for the reply-comment list that stops the hosting LiveVideoPlayerActivity's view
 * pager from scrolling while the list is touched, and puts the bottom input bar back to state 0
 * when the finger lifts. It always returns false, so the list still receives and handles the touch
 * itself.
 */
package app.dynamic.comment;

import android.view.MotionEvent;
import android.view.View;

import com.app.dynamic.view.fragment.ReplayCommentFragment;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;

public class ChatWindowHost implements View.OnTouchListener {

    public final ReplayCommentFragment fragment;

    public ChatWindowHost(ReplayCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (fragment.initialState || !fragment.commentListView.canScrollVertically(-1)) {
            CommentListenerMarker listener = fragment.listener;
        }
        // Runs only inside a LiveVideoPlayerActivity that is still alive, and changes the pager
        // only while it can still scroll.
        if (fragment.activity instanceof LiveVideoPlayerActivity && fragment.isActivityAlive()) {
            if (((LiveVideoPlayerActivity) fragment.getActivity())
                    .getViewPager().isCanScroll())
                ((LiveVideoPlayerActivity) fragment.getActivity()).getViewPager().setIsCanScroll(false);
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            fragment.bottomLayout.setInputState(0);
        }
        return false;
    }
}
