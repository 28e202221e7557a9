/*
 * Handles a draw reply. On success it stores the prize list, takes the index of the first prize's
 * award, reports the draw type and posts a coin update to the lottery fragment. On failure it
 * notifies the view. Either way it ends by starting the rolling with that index.
 */
package app.live.lucky;

import app.activity.report.MallReport;
import app.game.luckydraw.MallDrawRequest;
import app.market.callback.LotteryResultListener;
import com.app.market.fragment.MallLotteryFragment;
import app.net.callback.ResultCallback;

import com.app.game.livestar.LuckyView;

/**
 * Result handler for a lottery draw in the lucky view.
 */
public class LuckyResultHandler implements ResultCallback {

    public final LuckyView luckyView;
    public final int lotteryType;

    public LuckyResultHandler(LuckyView view, int lotteryType) {
        this.luckyView = view;
        this.lotteryType = lotteryType;
    }

    @Override
    public void onResult(int tag, Object result) {
        // Stays 0 on failure or on an empty prize list, so rolling starts with 0.
        int earnGold = 0;

        if (tag == 1 && result != null && result instanceof MallDrawRequest.DrawResult) {
            MallDrawRequest.DrawResult drawResult = (MallDrawRequest.DrawResult) result;

            // Stored before the checks, so a null or empty list replaces any earlier prizes.
            luckyView.prizeList = drawResult.drawList;
            final int returnGold = drawResult.returnGold;

            if (luckyView.prizeList != null && luckyView.prizeList.size() > 0) {
                earnGold = luckyView.indexOfPrize(luckyView.prizeList.get(0).awardId);
                // Only types 1 and 10 are reported, as actions 3 and 5; other types report
                // nothing.
                if (lotteryType == 1) {
                    MallReport.reportAction(3);
                } else if (lotteryType == 10) {
                    MallReport.reportAction(5);
                }
            } else {
                luckyView.onDrawEmpty(lotteryType);
            }

            if (luckyView.resultListener != null) {
                // Only the coin update is posted to the view's handler; the rest runs on whatever
                // thread delivers the result.
                luckyView.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        MallLotteryFragment.updateCoin(((LotteryResultListener) luckyView.resultListener).fragment, returnGold);
                    }
                });
            }
        } else {
            LuckyView.onDrawFailed(luckyView, lotteryType);
        }

        LuckyView.startRolling(luckyView, earnGold);
    }
}
