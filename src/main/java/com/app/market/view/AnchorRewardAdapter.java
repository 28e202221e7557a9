/*
 * RecyclerView adapter for reward rows. Each row shows the reward icon and quantity, a coupon cost
 * and a claim button. updateData replaces the whole list together with the coupon icon and
 * balance. updateRewardState changes the balance and the count of matching items. Both redraw
 * every row. The state of each button depends on the item's count and on whether its type value
 * fits within couponBalance.
 */
package com.app.market.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.log2.CommonStrings;
import app.market.model.RewardItem2;

import com.app.view.LowMemImageView;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;

public class AnchorRewardAdapter extends RecyclerView.Adapter {

    /**
     * updateData may replace this list with any list, including null; getItemCount treats null as
     * empty.
     */
    public ArrayList<RewardItem2> rewards = new ArrayList<RewardItem2>();
    public int couponBalance;
    public String couponIconUrl;
    public LayoutInflater inflater;
    public Context context;
    public View.OnClickListener clickListener;

    public AnchorRewardAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.clickListener = clickListener;
    }

    public void updateData(String iconUrl, int balance, ArrayList<RewardItem2> rewards) {
        this.couponIconUrl = iconUrl;
        this.couponBalance = balance;
        // The caller's list is kept by reference, so later changes to it appear on the next bind.
        this.rewards = rewards;
        notifyDataSetChanged();
    }

    public ViewHolder createViewHolder() {
        View v = inflater.inflate(R.layout.actcenter_anchor_reward_item, null);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public LowMemImageView icon;
        public TextView numText;

        public LowMemImageView couponIcon;
        public TextView couponNumText;

        public Button gotButton;

        public ViewHolder(View itemView) {
            super(itemView);

            icon = (LowMemImageView) itemView.findViewById(R.id.reward_icon);
            numText = (TextView) itemView.findViewById(R.id.reward_num);
            couponIcon = (LowMemImageView) itemView.findViewById(R.id.reward_need_coupon_icon);
            couponNumText = (TextView) itemView.findViewById(R.id.reward_need_coupon_num);
            gotButton = (Button) itemView.findViewById(R.id.reward_got);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return rewards == null ? 0 : rewards.size();
    }

    public void onBindViewHolder(ViewHolder viewHolder, int index) {
        RewardItem2 reward = rewards.get(index);

        // The button carries its RewardItem2 as a tag, so the shared listener can tell which
        // reward was pressed.
        viewHolder.gotButton.setTag(reward);

        // clickListener is read at click time, so a later change to the field takes effect and a
        // null listener ignores the tap.
        viewHolder.gotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });

        // The reward image comes from the label field, while updateRewardState matches items by
        // their iconUrl field.
        viewHolder.icon.loadImage(reward.label, 0);
        CommonStrings.concatIntToView(CommonStrings.wrapString("+"), reward.quantity, viewHolder.numText);

        viewHolder.couponIcon.loadImage(couponIconUrl, 0);
        // type is used as the coupon cost. It is shown next to the "X" prefix here and compared
        // with couponBalance below.
        CommonStrings.concatIntToView(CommonStrings.wrapString("X"), reward.type, viewHolder.couponNumText);

        // A count of 1 marks the reward as claimed, giving a disabled grey button with the "got"
        // text no matter what the balance is.
        if (reward.count == 1) {
            viewHolder.gotButton.setText(R.string.center_anchor_got);
            viewHolder.gotButton.setEnabled(false);
            viewHolder.gotButton.setTextColor(0xffafafaf);

        } else {
            viewHolder.gotButton.setText(R.string.center_anchor_get);
            // The button is enabled only when the balance covers the cost. With type 30, a balance
            // of 20 disables it and a balance of 30 enables it.
            if (reward.type <= couponBalance) {
                viewHolder.gotButton.setEnabled(true);
                viewHolder.gotButton.setTextColor(0xffffffff);
            } else {
                viewHolder.gotButton.setEnabled(false);
                viewHolder.gotButton.setTextColor(0xffafafaf);
            }
        }
    }

    /**
     * The balance is always updated. An iconUrl of "-1" skips the item changes but still redraws.
     * Otherwise every item whose iconUrl equals the argument gets count = quantity, and passing 1
     * shows it as claimed on the next bind.
     */
    public void updateRewardState(String iconUrl, int quantity, int couponBalance) {
        this.couponBalance = couponBalance;
        if (!TextUtils.equals(iconUrl, "-1")) {
            if (rewards != null) {
                if (rewards.size() > 0) {
                    for (RewardItem2 item : rewards) {
                        if (TextUtils.equals(iconUrl, item.iconUrl)) {
                            item.count = quantity;
                        }
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Bridges the framework callback to the typed overload above.
        onBindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the same layout.
        return createViewHolder();
    }

}
