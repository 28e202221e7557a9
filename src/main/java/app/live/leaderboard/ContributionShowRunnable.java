/*
 * Shows the contribution view's popup as a drop-down directly below its countDownLayout, with no
 * offset. It does nothing when the view's context is no longer valid or when no popup exists.
 */
package app.live.leaderboard;

import android.widget.PopupWindow;

import com.torrovex.video.chat.leaderboard.LeaderBoardContributionView;

public class ContributionShowRunnable implements Runnable {

    public final LeaderBoardContributionView view;

    public ContributionShowRunnable(LeaderBoardContributionView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // The check happens when the runnable runs, not when it is created, so a late run against
        // an invalid view does nothing.
        if (!LeaderBoardContributionView.isViewContextValid(view)) {
            return;
        }
        PopupWindow popup = view.popupWindow;
        if (popup != null) {
            popup.showAsDropDown(view.countDownLayout, 0, 0);
        }
    }
}
