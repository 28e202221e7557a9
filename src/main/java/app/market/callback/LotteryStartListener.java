/*
 * Holds the lottery fragment for LuckyView start events. The class body adds no behaviour beyond
 * keeping that reference.
 */
package app.market.callback;

import com.app.game.livestar.LuckyView;
import com.app.market.fragment.MallLotteryFragment;

public class LotteryStartListener implements LuckyView.StartListener {
    public final MallLotteryFragment fragment;

    public LotteryStartListener(MallLotteryFragment fragment) {
        this.fragment = fragment;
    }


}
