/*
 * Applies a coupon-claim result to the anchor reward fragment on its handler. On success it copies
 * the new live length, diamond sum and coupon count into the fragment, refreshes the count view
 * and the adapter, and shows a toast. In every case it then clears the exchange or collect state
 * named by the callback's action and refreshes the reward state.
 */
package app.market.callback;

import android.widget.TextView;
import android.widget.Toast;

import app.log2.CommonStrings;
import app.activity.reward.CouponRequest;
import app.util.ToastUtils;

import com.app.market.fragment.AnchorExcitationFragment;
import com.joyinme.cheezlive.R;

public class AnchorRewardClaimTask implements Runnable {
    public final AnchorRewardCallback holder;
    public final CouponRequest.CouponResult result;

    public AnchorRewardClaimTask(AnchorRewardCallback callback, CouponRequest.CouponResult result) {
        this.holder = callback;
        this.result = result;
    }

    @Override
    public void run() {
        // A null result returns at once, so the exchange or collect state is not finished here.
        if (result == null) {
            return;
        }
        // Only status 1 counts as success. Any other status shows the failure toast and leaves the
        // fragment's values unchanged.
        if (result.getStatus == 1) {
            holder.fragment.liveLength = result.liveLength;
            holder.fragment.diamondSum = result.diamondSum;
            holder.fragment.currentCoupon = result.currentCoupon;
            TextView textView = holder.fragment.couponCountView;
            // Writes the new coupon count into the count view.
            CommonStrings.appendValueTo(new StringBuilder(), holder.fragment.currentCoupon, "", textView);
            if (holder.fragment.rewardAdapter != null) {
                // The adapter may not exist yet, so it is updated only when it is present.
                holder.fragment.rewardAdapter.updateRewardState("-1", 0, holder.fragment.currentCoupon);
            }
            ToastUtils.showToastRes(holder.fragment.getActivity(), R.string.center_anchor_get_success, Toast.LENGTH_SHORT);
        } else {
            ToastUtils.showToastRes(holder.fragment.getActivity(), R.string.center_anchor_get_failed, Toast.LENGTH_SHORT);
        }
        // The action check runs after both the success and the failure branch, so the pending
        // state ends whatever the status was.
        if (holder.action == 1) {
            AnchorExcitationFragment.finishExchange(holder.fragment);
        } else if (holder.action == 2) {
            AnchorExcitationFragment.finishCollect(holder.fragment);
        }
        // Refreshes the reward state after the fragment fields have been updated, so the refresh
        // sees the new counts.
        AnchorExcitationFragment.refreshRewardState(holder.fragment);
    }
}
