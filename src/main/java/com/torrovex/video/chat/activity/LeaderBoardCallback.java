/*
 * Receives a leaderboard result on any thread and posts it to the fragment's main handler as a
 * LeaderBoardRunnable. requestType is kept only for the failure log.
 */
package com.torrovex.video.chat.activity;

import app.net.callback.ResultCallback;

public class LeaderBoardCallback implements ResultCallback {

    public final ChatFraBase chatFra;
    public final int requestType;

    public LeaderBoardCallback(ChatFraBase fra, int type) {
        this.chatFra = fra;
        this.requestType = type;
    }

    @Override
    public void onResult(final int processMode, final Object objParam) {
        ChatFraBase.getMainHandler(this.chatFra).post(new LeaderBoardRunnable(this, processMode, objParam));
    }

}
