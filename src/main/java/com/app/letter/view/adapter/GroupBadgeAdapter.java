/*
 * Lists group badges with their prices and lets the user pick one in a group update screen. Each
 * Icon's count field works as the selected flag: 1 for the picked badge and 0 for every other
 * badge. A tap reaches through the listener, cast to UpdateBadgeListener, into its
 * GroupUpdateActivity. There it sets the chosen badge, recomputes the total cost, enables the
 * confirm button, resets the flags so that only the tapped badge is marked, and refreshes the
 * activity's badge adapter. setBadges swaps the data without refreshing, so the caller must call
 * notifyDataSetChanged after it.
 */
package com.app.letter.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.family.model.IconList;
import app.letter.listener.UpdateBadgeListener;

import com.app.letter.view.activity.GroupUpdateActivity;
import com.app.view.LowMemImageView;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;

public class GroupBadgeAdapter extends RecyclerView.Adapter {
    /**
     * Starts as an empty IconList so the item count works before setBadges is called.
     */
    public IconList badges = new IconList();

    public Context context;
    /**
     * Must be an UpdateBadgeListener at runtime, because the click handler casts to it.
     */
    public BadgeUpdateTarget listener;

    public GroupBadgeAdapter(Context context) {
        this.context = context;
    }

    public void setListener(BadgeUpdateTarget listener) {
        this.listener = listener;
    }

    public IconList getBadges() {
        return badges;
    }

    @Override
    public int getItemCount() {
        return badges.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Bails out on an unexpected holder type or missing data; in that case the row keeps
        // whatever it last showed.
        if(holder == null || badges == null || !(holder instanceof GroupBadgeViewHolder)) {
            return;
        }
        GroupBadgeViewHolder viewHolder = (GroupBadgeViewHolder) holder;
        final ArrayList<IconList.Icon> icons = badges.items;
        if(icons == null || icons.size() <= 0) {
            return;
        }
        final IconList.Icon icon = icons.get(position);
        if(icon == null) {
            return;
        }

        viewHolder.badgeImg.loadImage(icon.icon, R.drawable.default_badge);
        String price = icon.price;

        // A price of exactly "0" shows the free label in white with no coin; any other string is
        // shown as is, in gold, with the coin.
        if(price.equals("0")) {
            viewHolder.coinImg.setVisibility(View.GONE);
            viewHolder.priceText.setText(context.getResources().getString(R.string.free));
            viewHolder.priceText.setTextColor(Color.parseColor("#ffffff"));
        }else {
            viewHolder.coinImg.setVisibility(View.VISIBLE);
            viewHolder.priceText.setText(price);
            viewHolder.priceText.setTextColor(Color.parseColor("#F4C200"));
        }
        // The click handler captures the position and icon of this bind; a new handler replaces it
        // each time the row is rebound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    UpdateBadgeListener badgeListener = (UpdateBadgeListener) listener;
                    GroupUpdateActivity activity = badgeListener.updateActivity;
                    activity.selectedBadge = icon;
                    TextView costText = activity.costText;
                    try {
                        // Total is the activity's basePrice plus this badge's price, both parsed
                        // as ints; for example, "100" and "20" give 120 and the text "120".
                        activity.totalCost = Integer.parseInt(activity.basePrice) + Integer.parseInt(icon.price);
                        activity.totalCostText = "" + activity.totalCost;
                    } catch (NumberFormatException e) {
                        // a price that is not a number leaves the total as it was
                    }
                    costText.setText(activity.totalCostText);
                    activity.badgeImage.loadImage(icon.icon, R.drawable.default_round_img);
                    activity.confirmButton.setEnabled(true);
                    activity.confirmButton.setTextColor(Color.parseColor("#231F1C"));
                    activity.confirmButton.setBackground(activity.getResources().getDrawable(R.drawable.chat_update_group_ok_bg));
                    // Marks only the tapped index with count 1 and clears all others, so at most
                    // one badge shows the tick after the refresh below.
                    ArrayList<IconList.Icon> allIcons = badgeListener.updateActivity.badgeAdapter.getBadges().items;
                    for (int i = 0; i < allIcons.size(); i++) {
                        if (i == position) {
                            allIcons.get(i).count = 1;
                        } else {
                            allIcons.get(i).count = 0;
                        }
                    }
                    badgeListener.updateActivity.badgeAdapter.notifyDataSetChanged();
                }
            }
        });
        // The tick follows the count flag set by the click handler.
        if(icon.count == 0) {
            viewHolder.selectImg.setVisibility(View.GONE);
        }else {
            viewHolder.selectImg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so the item's layout params are applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_group_badge, parent, false);
        return new GroupBadgeViewHolder(view);
    }

    public void setBadges(IconList badges) {
        this.badges = badges;
    }

    public static class GroupBadgeViewHolder extends RecyclerView.ViewHolder{
        public LowMemImageView badgeImg;
        public LowMemImageView coinImg;
        public LowMemImageView selectImg;
        public TextView priceText;

        public GroupBadgeViewHolder(View itemView){
            super(itemView);
            badgeImg = (LowMemImageView) itemView.findViewById(R.id.img_badge);
            coinImg = (LowMemImageView) itemView.findViewById(R.id.img_coin);
            selectImg = (LowMemImageView) itemView.findViewById(R.id.img_badge_select);
            priceText = (TextView) itemView.findViewById(R.id.txt_price);
        }
    }

    /**
     * A marker type with no methods; the click handler depends on its concrete type.
     */
    public interface BadgeUpdateTarget {
    }
}
