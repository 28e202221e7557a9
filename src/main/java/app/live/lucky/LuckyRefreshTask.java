/*
 * Runs on the lucky view's handler. Each draw button is enabled only when the fragment's coin
 * count covers its cost, and the prize list is shown. It then queues a LuckyResetTask, which
 * clears the stop index and restarts rolling.
 */
package app.live.lucky;

import app.market.callback.LotteryStartListener;
import com.app.market.fragment.MallLotteryFragment;

import com.app.game.livestar.LuckyView;

/**
 * Updates the draw buttons and prizes of the lucky view, then posts a reset.
 */
public class LuckyRefreshTask implements Runnable {

    public final LuckyView luckyView;

    public LuckyRefreshTask(LuckyView view) {
        this.luckyView = view;
    }

    @Override
    public void run() {
        if (null != luckyView.startListener) {
            // Example: 50 coins with costs of 10 and 100 enables the single draw and disables the
            // ten draw.
            LuckyView.setSingleDrawEnabled(luckyView, MallLotteryFragment.coinCountOf(((LotteryStartListener) luckyView.startListener).fragment) >= luckyView.singleCost);
            LuckyView.setTenDrawEnabled(luckyView, MallLotteryFragment.coinCountOf(((LotteryStartListener) luckyView.startListener).fragment) >= luckyView.tenCost);
            MallLotteryFragment.showDrawResult(((LotteryStartListener) luckyView.startListener).fragment, luckyView.prizeList);
        }
        // Posted even without a start listener, so every refresh is followed by a reset.
        luckyView.handler.post(new LuckyResetTask(luckyView));
    }
}
