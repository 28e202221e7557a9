/*
 * When the lottery dialog is dismissed, attaches the fragment's eligibilityChecker again as its
 * callback.
 */
package app.market.callback;

import android.content.DialogInterface;

import com.app.market.fragment.MallLotteryFragment;

public class LotteryDismissListener implements DialogInterface.OnDismissListener {
    public final MallLotteryFragment fragment;

    public LotteryDismissListener(MallLotteryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.attachCallback(fragment.eligibilityChecker);
    }

}
