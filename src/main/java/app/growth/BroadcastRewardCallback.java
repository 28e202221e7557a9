/*
 * Fills the broadcast reward screen from a GrowthDataRequest result, on the activity's UI handler.
 * When the result is 1 and carries GrowthData, it shows the duration, watch count, gifter count
 * and gold, then either appends the payer list to the adapter or shows the empty view. Any other
 * result shows the empty view and clears all four texts.
 */
package app.growth;

import android.view.View;

import app.config.CountdownTimer;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import com.app.user.anchor.level.BroadcastRewardListAct;
import com.app.util.UserUtils;

public class BroadcastRewardCallback implements ResultCallback {
    public final BroadcastRewardListAct activity;

    public BroadcastRewardCallback(BroadcastRewardListAct activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final int result, final Object message) {
        BroadcastRewardListAct.getUiHandler(activity).post(new Runnable() {
            @Override
            public void run() {
                // The runnable can run after the activity has closed. Returning here keeps it from
                // touching views of a finished activity.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }

                // The tip is dismissed on both the success path and the failure path.
                activity.dismissTip();

                if (result == 1 && message != null && message instanceof GrowthDataRequest.GrowthData) {
                    GrowthDataRequest.GrowthData growthData = (GrowthDataRequest.GrowthData) message;
                    activity.timeText.setText(CountdownTimer.formatSeconds((int)(growthData.videoLength)));
                    activity.watchNumText.setText(UserUtils.formatLargeNumber(""+growthData.watchNum));
                    CommonStrings.setCountText(new StringBuilder(), growthData.gifter, "", activity.payNumText);
                    CommonStrings.setCountText(new StringBuilder(), growthData.gold, "", activity.kcoinNumText);
                    // A null or empty list shows the empty view. The success path never hides it,
                    // so it keeps whatever visibility it already had.
                    if (growthData.userInfoList == null || growthData.userInfoList.size() == 0) {
                        activity.emptyView.setVisibility(View.VISIBLE);
                    } else {
                        activity.payListAdapter.appendItems(growthData.userInfoList);
                        activity.payListAdapter.notifyDataSetChanged();
                    }
                } else {
                    activity.emptyView.setVisibility(View.VISIBLE);
                    activity.timeText.setText("");
                    activity.watchNumText.setText("");
                    activity.payNumText.setText("");
                    activity.kcoinNumText.setText("");
                }
            }
        });
    }
}
