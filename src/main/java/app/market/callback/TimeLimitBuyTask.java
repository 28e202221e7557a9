/*
 * Finishes a time-limited purchase on the fragment's handler. It closes the loading dialog and,
 * when activity data exists, shows the success toast and sets limitBuy to 1. It then rebinds the
 * data with the false flag and reloads the gifts.
 */
package app.market.callback;

import android.widget.Toast;

import app.util.ToastUtils;

import com.app.BloodEyeApplication;
import com.app.market.fragment.TimeLimitGiftsFragment;
import com.joyinme.cheezlive.R;

public class TimeLimitBuyTask implements Runnable {
    public final TimeLimitGiftsFragment.GiftBuyCallback holder;

    public TimeLimitBuyTask(TimeLimitGiftsFragment.GiftBuyCallback callback) {
        this.holder = callback;
    }

    @Override
    public void run() {
        if (!holder.fragment.isAdded()) {
            return;
        }
        // The dialog is dismissed before the activityData check, so it closes even when there is
        // no data to update.
        if (holder.fragment.loadingDialog5 != null) {
            holder.fragment.loadingDialog5.dismiss();
        }
        if (holder.fragment.activityData == null) {
            return;
        }
        ToastUtils.showToastRes(BloodEyeApplication.instance, R.string.time_limit_buy_success_toast, Toast.LENGTH_SHORT);
        // The flag is set before bindData so that the rebound views reflect the purchase.
        holder.fragment.activityData.limitBuy = 1;
        TimeLimitGiftsFragment.bindData(holder.fragment, holder.fragment.activityData, false);
        holder.fragment.loadGifts();
    }
}
