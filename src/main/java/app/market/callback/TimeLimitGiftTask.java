/*
 * Binds loaded time-limited gift package info into the fragment on its handler. It skips the
 * binding when the fragment is no longer added.
 */
package app.market.callback;

import app.activity.reward.TimePackageRequest;

import com.app.market.fragment.GiftsLoadCallback;
import com.app.market.fragment.TimeLimitGiftsFragment;

public class TimeLimitGiftTask implements Runnable {
    public final GiftsLoadCallback holder;
    public final TimePackageRequest.TimePackageInfo result;

    public TimeLimitGiftTask(GiftsLoadCallback callback, TimePackageRequest.TimePackageInfo result) {
        this.holder = callback;
        this.result = result;
    }

    @Override
    public void run() {
        if (!holder.fragment.isAdded()) {
            return;
        }
        // The result is passed on without a null check. TimeLimitBuyTask passes false in this
        // argument, while this task passes true.
        TimeLimitGiftsFragment.bindData(holder.fragment, result, true);
    }
}
