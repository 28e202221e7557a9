/*
 * Handles the result of a follow request. It passes the new follow state to the fragment. While
 * the activity is alive, it posts at most one FollowResultEvent for each armed flag: available
 * arms the followed case and triggered arms the unfollowed case.
 */
package app.chat.listener;

import com.torrovex.video.chat.activity.AbsChatFra;
import com.torrovex.video.chat.activity.IMStateMachine;

import app.dialog.support.FollowCallback;
import de.greenrobot.event.EventBus;

/**
 * 回调结果监听器
 */
public class ChatVisibilityListener implements FollowCallback {
    public final AbsChatFra fragment;

    public ChatVisibilityListener(AbsChatFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object tag, boolean isFollowed) {
        // Runs before the alive check, so the fragment's state is updated even after its activity
        // is gone.
        fragment.setLiveState(isFollowed, false);
        if (fragment.isActivityAlive() && isFollowed) {
            if (fragment.available) {
                EventBus.getDefault().post(new IMStateMachine.FollowResultEvent(isFollowed, fragment.anchorUid, fragment.anchorName));
                // Clearing the flag means later follow successes post nothing until the fragment
                // sets it again.
                fragment.available = false;
            }
        }
        if (fragment.isActivityAlive() && !isFollowed) {
            if (fragment.triggered) {
                EventBus.getDefault().post(new IMStateMachine.FollowResultEvent(isFollowed, fragment.anchorUid, fragment.anchorName));
                fragment.triggered = false;
            }
        }
    }

    /**
     * Failures leave the fragment state and both flags untouched.
     */
    @Override
    public void onFailure(Object tag, boolean isFollowed) {
    }
}
