/*
 * Forwards the lucky view's finished draw to the lottery fragment by updating its coin count with
 * the value the view reports.
 */
package app.market.callback;

import com.app.game.livestar.LuckyView;
import com.app.market.fragment.MallLotteryFragment;

public class LotteryResultListener implements LuckyView.ResultListener {
    public final MallLotteryFragment fragment;

    public LotteryResultListener(MallLotteryFragment fragment) {
        this.fragment = fragment;
    }



    @Override
    public void onLotteryFinished(int coin) {
        // Passes the coin value unchanged to MallLotteryFragment.updateCoin.
        MallLotteryFragment.updateCoin(fragment, coin);
    }
}
