/*
 * Drives a leaderboard box countdown. Each tick pushes the remaining whole seconds to the
 * LeaderBoardBoxView, and finishing moves the view to its next box.
 */
package app.live.leaderboard;

import app.config.CountdownTimer;

import com.torrovex.video.chat.leaderboard.BoxInfo;
import com.torrovex.video.chat.leaderboard.LeaderBoardBoxView;

public class BoxCountdownListener implements CountdownTimer.TickListener {

    public final LeaderBoardBoxView view;
    public final BoxInfo boxInfo;

    public BoxCountdownListener(LeaderBoardBoxView view, BoxInfo boxInfo) {
        this.view = view;
        this.boxInfo = boxInfo;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 5999 ms shows as 5 seconds.
        LeaderBoardBoxView.updateCountDown(view, millisUntilFinished / 1000);
    }

    @Override
    public void onFinish() {
        if (view.countDownFinishListener != null) {

        }
        view.showNextBox();
    }
}
