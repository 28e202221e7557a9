/*
 * Applies one leaderboard result posted by LeaderBoardCallback. Nothing is touched once the
 * fragment's activity is no longer alive, since the post may run after the room has closed.
 */
package com.torrovex.video.chat.activity;

import app.log2.CommonStrings;

import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.video.chat.leaderboard.LeaderBoardInfo;

public class LeaderBoardRunnable implements Runnable {
        public final LeaderBoardCallback callback;
        public final int result;
        public final Object data;

        public LeaderBoardRunnable(LeaderBoardCallback cb, int result, Object data) {
            this.callback = cb;
            this.result = result;
            this.data = data;
        }

        @Override
        public void run() {
            if (!this.callback.chatFra.isActivityAlive()) {
                return;
            }

            // Only a result of 1 with a LeaderBoardInfo becomes the room's leaderboard, shown in its
            // view. Everything else is logged with the request type.
            if (this.result == 1 && this.data != null && this.data instanceof LeaderBoardInfo) {
                this.callback.chatFra.leaderBoardInfo = (LeaderBoardInfo) this.data;
                this.callback.chatFra.refreshLeaderBoard();
            } else {
                // The log carries the request type, result code and data; for example, result 2
                // with no data logs "result = 2, objParam = null".
                LogHelper.d("ChatFraBase", CommonStrings.startBuilder("getLeaderBoardRankInfo failed requestType = ").append(this.callback.requestType).append(", result = ").append(this.result).append(", objParam = ").append(this.data).toString());
            }
        }
    }
