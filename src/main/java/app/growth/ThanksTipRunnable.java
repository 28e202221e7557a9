/*
 * Shows the pay-list adapter's thanks popup below anchorView, offset by half the width difference
 * between targetView and anchorView. It then stores the "live_end_reward_thanks_show" flag as
 * true. Nothing happens when the adapter's activity is null, finishing or destroyed, or when
 * anchorView is null.
 */
package app.growth;

import android.view.View;

import app.log2.CommonStrings;
import app.prefs2.PrefsCache;

import com.app.user.anchor.level.AnchorLevelPayListAdapter;

public class ThanksTipRunnable implements Runnable {

    public final AnchorLevelPayListAdapter adapter;
    public final View anchorView, targetView;

    public ThanksTipRunnable(AnchorLevelPayListAdapter adapter, View anchorView, View targetView) {
        this.adapter = adapter;
        this.anchorView = anchorView;
        this.targetView = targetView;
    }

    @Override
    public void run() {
        if (adapter.activity == null || adapter.activity.isFinishing() || adapter.activity.isDestroyed()) {
            return;
        }

        if (this.anchorView != null) {
            // The offset is half the width difference between the two views. For example, target
            // width 300 and anchor width 100 give xOff = 150 - 50 = 100, and the popup is shown at
            // x offset -100.
            final int xOff = targetView.getMeasuredWidth() / 2 - this.anchorView.getMeasuredWidth() / 2;
            final int yOff = 0;
            CommonStrings.logValues("AnchorLevelPayListAdapter :: run() xOff = ", (-xOff), " yOff = ", yOff);
            // A failure to show the popup is caught and printed. The pref below is still written
            // even then.
            try {
                adapter.popupWindow.showAsDropDown(this.anchorView, -xOff, yOff);
            } catch (Exception e) {
                e.printStackTrace();
            }
            PrefsCache prefs = PrefsCache.getInstance(adapter.context);
            CommonStrings.putBooleanPref(prefs.editor, "live_end_reward_thanks_show", true, true, prefs, "live_end_reward_thanks_show");
        }
    }
}
