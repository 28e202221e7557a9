/*
 * Touch listener for the like list that turns off scrolling of the hosting
 * LiveVideoPlayerActivity's view pager on any touch event. It never consumes the event.
 */
package app.dynamic.comment;

import android.view.MotionEvent;
import android.view.View;

import com.app.dynamic.view.fragment.ReplayLikeFragment;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;

public class ReplayLikeTouchListener implements View.OnTouchListener {
    public final ReplayLikeFragment fragment;

    public ReplayLikeTouchListener(ReplayLikeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (fragment.showLoadMore || !fragment.likeListView.canScrollVertically(-1)) {
            CommentListenerMarker listener = fragment.listener;
        }
        // Skipped when the fragment sits in another activity or its activity is not alive; the
        // pager is changed only while it can still scroll.
        if (fragment.activity instanceof LiveVideoPlayerActivity && fragment.isActivityAlive()) {
            if (((LiveVideoPlayerActivity) fragment.getActivity())
                    .getViewPager().isCanScroll())
                ((LiveVideoPlayerActivity) fragment.getActivity()).getViewPager().setIsCanScroll(false);
        }
        return false;
    }
}
