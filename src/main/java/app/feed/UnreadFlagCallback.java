/*
 * Handles the unread flag update result by building a text from the state; it keeps no fields and
 * posts nothing.
 */
package app.feed;

import app.net.callback.ResultCallback;

import app.log2.CommonStrings;

/**
 * Unread Flag Callback
 */
public class UnreadFlagCallback implements ResultCallback {
    public UnreadFlagCallback(VideoListLoader owner) {
    }

    @Override
    public void onResult(int state, Object response) {
        CommonStrings.concat(" updateUnreadFlag result:", String.valueOf(state));
    }
}
