/*
 * Carries the user, user id and type of a block request, and on any result hands the result code
 * to a BlockResultRunnable run through BackgroundExecutor; the result payload is ignored.
 */
package com.torrovex.video.chat.whisper.adapter;

import app.net.callback.ResultCallback;
import app.task.BackgroundExecutor;

import com.app.letter.data.UserInfo;

public class BlockResultCallback implements ResultCallback {

    public final UserInfo user;
    public final String userId;
    public final int type;

    public BlockResultCallback(WhisperChatAdapter whisperChatAdapter, UserInfo user, String userId, int type) {
        this.user = user;
        this.userId = userId;
        this.type = type;
    }

    @Override
    public void onResult(int i, Object o) {
        BackgroundExecutor.execute(new BlockResultRunnable(this, i));
    }
}
