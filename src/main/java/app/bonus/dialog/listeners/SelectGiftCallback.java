/*
 * Receives the red packet task list for a BonusSelectGiftActivity and builds its gift grid. Work
 * is posted to the activity's handler and skipped if the activity is finishing or destroyed. On
 * success the tasks become activity.gifts and feed a new GiftGridFragment with the activity's
 * select listener, which is then added to layout_bonus_select.
 */
package app.bonus.dialog.listeners;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.net.callback.ResultCallback;
import app.gift.request.RedpacketTaskListRequest.RedpacketTaskListResponse;
import com.app.livesdk.R;
import com.torrovex.video.chat.activity.GiftGridFragment;
import com.torrovex.video.chat.bonus.BonusSelectGiftActivity;

public class SelectGiftCallback implements ResultCallback {

    public final BonusSelectGiftActivity activity;

    public SelectGiftCallback(BonusSelectGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final int code, final Object data) {
        BonusSelectGiftActivity.getHandler(activity).post(new Runnable() {
            @Override
            public void run() {
                // The lifecycle check stops a fragment transaction from running on an activity
                // that is going away, since the result can arrive after it closes.
                if (activity.isFinishing() || activity.isDestroyed() || activity.isActivityDestroyed()) return;
                if (code == 1 && data != null && data instanceof RedpacketTaskListResponse) {
                    RedpacketTaskListResponse resp = (RedpacketTaskListResponse) data;
                    activity.gifts = resp.tasks;
                    // Each successful result creates and adds a new fragment; nothing removes an
                    // earlier one here.
                    activity.giftFragment = GiftGridFragment.newInstance(activity.gifts, activity.giftSelectListener, 4, 1);
                    FragmentManager manager = activity.getSupportFragmentManager();
                    FragmentTransaction trans = manager.beginTransaction();
                    trans.add(R.id.layout_bonus_select, activity.giftFragment);
                    // commitAllowingStateLoss lets the add go through even after the activity has
                    // saved its state, where commit would throw an IllegalStateException.
                    trans.commitAllowingStateLoss();
                }
            }
        });
    }
}
