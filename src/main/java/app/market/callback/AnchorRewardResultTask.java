/*
 * Applies a gift-exchange result to the anchor reward fragment on its handler. It updates the
 * coupon count and the matching adapter item, and shows a toast. Status 1 is success, 2 is the
 * "already got" case, and anything else is failure. Each non-null result ends with a reward-state
 * refresh.
 */
package app.market.callback;

import android.widget.TextView;
import android.widget.Toast;

import app.log2.CommonStrings;
import app.activity.reward.ExchangeGiftRequest;
import app.util.ToastUtils;

import com.app.market.fragment.AnchorExcitationFragment;
import com.joyinme.cheezlive.R;

public class AnchorRewardResultTask implements Runnable {
    public final AnchorExcitationFragment.ExchangeGiftCallback holder;
    public final ExchangeGiftRequest.ExchangeGiftResult result;

    public AnchorRewardResultTask(AnchorExcitationFragment.ExchangeGiftCallback holder, ExchangeGiftRequest.ExchangeGiftResult result) {
        this.holder = holder;
        this.result = result;
    }

    @Override
    public void run() {
        if (result == null) {
            return;
        }
        // On success the new coupon count replaces the fragment's value and marks item result.id
        // with state 1.
        if (result.getStatus == 1) {
            holder.fragment.currentCoupon = result.currentCoupon;
            TextView textView = holder.fragment.couponCountView;
            CommonStrings.appendValueTo(new StringBuilder(), holder.fragment.currentCoupon, "", textView);
            if (holder.fragment.rewardAdapter != null) {
                holder.fragment.rewardAdapter.updateRewardState(result.id, 1, holder.fragment.currentCoupon);
            }
            ToastUtils.showToastRes(holder.fragment.getActivity(), R.string.center_anchor_get_success, Toast.LENGTH_SHORT);
        } else {
            // Status 2 shows center_anchor_got instead of the failure text. For example, status 2
            // marks the item with state 1, the same as success, while status 3 marks it with state
            // 0. The coupon count is left unchanged in both cases.
            ToastUtils.showToastRes(holder.fragment.getActivity(), result.getStatus == 2 ? R.string.center_anchor_got : R.string.center_anchor_get_failed, Toast.LENGTH_SHORT);
            if (holder.fragment.rewardAdapter != null) {
                holder.fragment.rewardAdapter.updateRewardState(result.id, result.getStatus == 2 ? 1 : 0, holder.fragment.currentCoupon);
            }
        }
        // Skipped only when the result is null, because that case returns early.
        AnchorExcitationFragment.refreshRewardState(holder.fragment);
    }
}
