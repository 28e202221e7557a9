/*
 * When the contribution popup is dismissed, collapses the contribution view and stores the
 * dismissal time, in milliseconds since the epoch, in its lastRowClickTime.
 */
package app.live.leaderboard;

import android.widget.PopupWindow;

import com.torrovex.video.chat.leaderboard.LeaderBoardContributionView;

public class ContributionDismissListener implements PopupWindow.OnDismissListener {

    public final LeaderBoardContributionView view;

    public ContributionDismissListener(LeaderBoardContributionView view) {
        this.view = view;
    }

    @Override
    public void onDismiss() {
        LeaderBoardContributionView.collapseView(view);
        view.lastRowClickTime = System.currentTimeMillis();
    }
}
