/*
 * Handles the response to a coupon claim from the anchor reward fragment. A success is posted as
 * an AnchorRewardClaimTask. A failure is posted to the error handler, which ends the pending
 * exchange or collect and shows the failure toast.
 */
package app.market.callback;

import android.widget.Toast;

import app.market.home.HttpCallback;
import app.activity.reward.CouponRequest;
import app.util.ToastUtils;

import com.app.market.fragment.AnchorExcitationFragment;
import com.joyinme.cheezlive.R;

public class AnchorRewardCallback implements HttpCallback {
    /**
     * 1 makes the handlers call finishExchange and 2 makes them call finishCollect. Any other
     * value ends neither state, but the toast still shows.
     */
    public final int action;
    public final AnchorExcitationFragment fragment;

    public AnchorRewardCallback(AnchorExcitationFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onSuccess(final Object result) {
        final CouponRequest.CouponResult data = (CouponRequest.CouponResult) result;
        AnchorExcitationFragment.rewardHandlerOf(fragment).post(new AnchorRewardClaimTask(this, data));
    }

    @Override
    public void onFailure() {
        // This runs on the fragment's error handler because it touches views and shows a toast.
        AnchorExcitationFragment.errorHandlerOf(fragment).post(new Runnable() {
            @Override
            public void run() {
                if (action == 1) {
                    AnchorExcitationFragment.finishExchange(fragment);
                } else if (action == 2) {
                    AnchorExcitationFragment.finishCollect(fragment);
                }
                ToastUtils.showToastRes(fragment.getActivity(), R.string.center_anchor_get_failed, Toast.LENGTH_SHORT);
            }
        });
    }
}
