/*
 * Finish listener that dismisses the recharge dialog fragment passed to its constructor whenever
 * onFinish is called.
 */
package app.recharge.ui;

import app.live.fragment.listener.FinishListener;

import com.torrovex.money.view.RechargeDialogFragment;

public class DialogFinishListener implements FinishListener {

    public final RechargeDialogFragment fragment;

    public DialogFinishListener(RechargeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        fragment.dismissSelf();
    }
}
