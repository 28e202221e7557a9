/*
 * Closes the share view, resets the bottom input state and stops the host pager from swiping
 * whenever the fragment's root view is touched.
 */
package app.chat.listener;

import android.view.MotionEvent;
import android.view.View;

import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.torrovex.video.chat.activity.ChatFraCommon;

/**
 * Handles touch events on the fragment root view.
 */
public class ChatFragTouchListener implements View.OnTouchListener {
    public final ChatFraCommon chatFragment;

    public ChatFragTouchListener(ChatFraCommon chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (chatFragment.shareVisible) {
            chatFragment.onSeatsReady();
        }

        chatFragment.bottomLayout.setInputState(0);
        // Only a LiveVideoPlayerActivity host that is still alive has its view pager locked; this
        // listener switches scrolling off and never back on.
        if (chatFragment.activity instanceof LiveVideoPlayerActivity && chatFragment.isActivityAlive()) {
            if (((LiveVideoPlayerActivity) chatFragment.getActivity()).getViewPager().isCanScroll()) {
                ((LiveVideoPlayerActivity) chatFragment.getActivity()).getViewPager().setIsCanScroll(false);
            }
        }

        // Returning false leaves the touch unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
