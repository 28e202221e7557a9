/*
 * ResultCallback that ignores every result; the fragment passed to the constructor is not kept.
 */
package app.live.audiencelist.callback;

import app.net.callback.ResultCallback;

import com.torrovex.video.chat.audiencelist.LiveWrapDrawerInviteFra;

public class NoopCallback implements ResultCallback {

    public NoopCallback(LiveWrapDrawerInviteFra fra) {

    }

    @Override
    public void onResult(int type, Object data) {
    }
}
