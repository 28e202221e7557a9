/*
 * Card with a fixed layout and no per-item data. Binding makes the whole item view open the rank
 * list page, with the signed-in user's uid appended to the rank list URL.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.api.UserSession;
import app.share.ShareUrls;

import com.app.homepage.R;
import com.app.notification.ActivityAct;

public class FeatureRankCard extends BaseCard {

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String recycleType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rankItemView = inflater.inflate(R.layout.item_feature_rank_constraint, parent, false);
        // The card_id tag lets code holding only the view find the card that created it.
        rankItemView.setTag(R.id.card_id, this);
        FeatureRankCardHolder rankNewHolder = new FeatureRankCardHolder(rankItemView);
        return rankNewHolder;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, final Context context, String recycleType) {
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is built at tap time from the current account, which must not be null
                // then.
                ActivityAct.startWithUrl(context, ShareUrls.getRankListUrl() + UserSession.instance.getAccount().uid, true);
            }
        });
    }

    public static class FeatureRankCardHolder extends RecyclerView.ViewHolder {
        public FeatureRankCardHolder(View itemView) {
            super(itemView);
        }
    }
}
