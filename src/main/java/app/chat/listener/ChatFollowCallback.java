package app.chat.listener;

import androidx.annotation.Nullable;

import app.dialog.support.FollowCallback;

import com.torrovex.video.chat.activity.ChatFraCommon;

/**
 * Result of the follow toggled from the replay chat overlay: on success the overlay takes the
 * requested state as its followed state; a failure leaves it unchanged.
 */
public class ChatFollowCallback implements FollowCallback {
    public final ChatFraCommon chatFragment;

    public ChatFollowCallback(ChatFraCommon chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void onFailure(@Nullable Object data, boolean notify) {
    }

    @Override
    public void onSuccess(Object data, boolean notify) {
        chatFragment.followed = notify;
    }
}
