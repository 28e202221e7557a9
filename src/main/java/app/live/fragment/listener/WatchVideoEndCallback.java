/*
 * Clears the follow-in-progress flag on WatchVideoEndFragment when a follow request finishes.
 * Success is applied on the main handler: followed is set from the callback's boolean and the
 * views are refreshed. Failure clears the flag directly without refreshing.
 */
package app.live.fragment.listener;

import app.dialog.support.FollowCallback;
import com.app.live.activity.fragment.WatchVideoEndFragment;

public class WatchVideoEndCallback implements FollowCallback
{

    public final WatchVideoEndFragment endFragment;

    public WatchVideoEndCallback(WatchVideoEndFragment endFragment) {

        this.endFragment = endFragment;
    }

    @Override
    public void onFailure(Object result, boolean success) {
        this.endFragment.followInProgress = false;
    }

    @Override
    public void onSuccess(Object result, final boolean success) {
        this.endFragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                endFragment.followInProgress = false;
                // followed takes the callback's success argument, so a success call with false
                // leaves the fragment unfollowed.
                endFragment.followed = success;
                endFragment.refreshViews();
            }
        });
    }
}
