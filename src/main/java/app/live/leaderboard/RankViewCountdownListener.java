/*
 * Counts down the top item of a leaderboard rank view. Each tick shows the remaining whole
 * seconds, and the top item view is removed when time runs out.
 */
package app.live.leaderboard;

import android.view.View;

import app.config.CountdownTimer;

import com.torrovex.video.chat.leaderboard.NewLearerBoardRankView;

public class RankViewCountdownListener implements CountdownTimer.TickListener {

    public final NewLearerBoardRankView rankView;

    public RankViewCountdownListener(NewLearerBoardRankView rankView) {
        this.rankView = rankView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The division truncates, so 1500 ms remaining shows as 1 second.
        NewLearerBoardRankView.updateCountDown(rankView, millisUntilFinished / 1000);
    }

    @Override
    public void onFinish() {
        View topItem = rankView.topItem;
        // Nothing is removed if topItem was never set.
        if (topItem != null) {
            rankView.removeView(topItem);
        }
    }
}
