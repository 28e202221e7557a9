/*
 * Closes the interest setup screen on a result status: for 1 or 3 it sets firstLoad on the init
 * fragment and then calls onBackPressed. Only status 1 with fromSource equal to 1 also launches
 * StoryActivity for the session uid with -1. Other statuses are ignored.
 */
package app.user.personal.listener;

import androidx.lifecycle.Observer;

import app.api.UserSession;
import com.app.user.personal.activity.InterestInitActivity;
import com.app.user.story.StoryActivity;

/**
 * 结果观察
 */
public class InterestInitResultObserver implements Observer {
    public final InterestInitActivity activity;

    public InterestInitResultObserver(InterestInitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object o) {
        if ((int) o == 1) {
            InterestInitActivity.getInitFragment(activity).firstLoad = true;
            activity.onBackPressed();
            if (1 == activity.fromSource) {
                StoryActivity.launch(activity, UserSession.instance.getUid(), -1);
            }
        } else if ((int) o == 3) {
            InterestInitActivity.getInitFragment(activity).firstLoad = true;
            activity.onBackPressed();
        }
    }
}
