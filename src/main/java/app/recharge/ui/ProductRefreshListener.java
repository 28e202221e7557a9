/*
 * Drives the daily discount countdown on the recharge fragment. Each tick stores the remaining
 * time on the fragment and redraws only the list row whose skuId matches the daily discount item,
 * passing a "refresh_item" payload. On finish the time is zeroed, the whole list is redrawn and
 * the commodity list is requested again.
 */
package app.recharge.ui;

import android.text.TextUtils;

import app.api.UserSession;
import app.config.CountdownTimer;

import com.torrovex.money.view.RechargeFragment;

public class ProductRefreshListener implements CountdownTimer.TickListener {

    public final RechargeFragment fragment;

    public ProductRefreshListener(RechargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millis) {
        fragment.discountRemainingMillis = millis;
        int position = -1;
        RechargeFragment.CommodityListAdapter adapter = fragment.adapter;
        // find the list item of the daily discount product
        for (int i = 0; i < adapter.items.size(); i++) {
            if (TextUtils.equals(adapter.items.get(i).skuId, UserSession.AccountManagerHolder.getRechargeInfo().dailyDiscount.itemId)) {
                position = i;
                break;
            }
        }
        // Position stays -1 when no item matches, and then nothing is redrawn.
        if (null != fragment.productList && null != fragment.productList.getAdapter() && position > -1) {
            fragment.productList.getAdapter().notifyItemChanged(position, "refresh_item");
        }
    }

    @Override
    public void onFinish() {
        fragment.discountRemainingMillis = 0;
        if (null != fragment.productList && null != fragment.productList.getAdapter()) {
            fragment.productList.getAdapter().notifyDataSetChanged();
        }
        fragment.requestCommodityList();
    }
}
