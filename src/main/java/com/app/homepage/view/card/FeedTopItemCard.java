/*
 * Header card at the top of a feed, in two styles chosen by cardStyle before holders are created:
 * 1 inflates the follow layout, and any other value inflates the personal one. Binding looks the
 * item up by position in HomePageDataMgr's home-page list, stores it as currentItem and wires a
 * single click target. A tap there sends event 18 with that item's type to listener.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;

import androidx.recyclerview.widget.RecyclerView;

import app.homepage.data.HomeDataItem;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;

public class FeedTopItemCard extends BaseCard  implements View.OnClickListener {

    //Follow's style is 1, and self's style is 2
    public int cardStyle = 1;

    public RotateAnimation refreshAnimation;

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String recycleType) {
        View view = null;
        // cardStyle must be set before this runs, since it picks the layout here and, in
        // bindViewHolder, which view takes clicks.
        if (cardStyle == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.card_feed_top_item_follow, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.card_feed_top_item_personal, parent, false);
        }
        view.setTag(R.id.card_id, this);

        FeedTopItemHolder holder = new FeedTopItemHolder(view);
        return holder;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ins_item_more_container || v.getId() == R.id.feed_top_item) {
            if (listener != null) {
                listener.onCardEvent((byte) 18, null, currentItem.type);
            }
        }
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String recycleType) {
        if (holder==null || holder.itemView==null || context==null) {
            return;
        }
        //check position
        int size = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, recycleType).size();
        // Positions outside the list are skipped; an empty list rejects every position.
        if(!(0<=position && position<=size-1)){
            return ;
        }
        HomeDataItem itemData = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, recycleType).get(position);
        View view = holder.itemView;
        currentItem = itemData;
        // The holder comes from the plain view tag set in FeedTopItemHolder's constructor, which
        // is separate from the card_id keyed tag.
        FeedTopItemHolder topItemHolder = (FeedTopItemHolder) view.getTag();
        // Style 2 shows the more container as the click target; other styles hide it and make the
        // whole top item clickable.
        if (cardStyle == 2) {
            topItemHolder.moreContainer.setVisibility(View.VISIBLE);
            topItemHolder.moreContainer.setOnClickListener(this);
        } else {
            topItemHolder.moreContainer.setVisibility(View.GONE);
            topItemHolder.topItemView.setOnClickListener(this);
        }
    }

    public class FeedTopItemHolder extends RecyclerView.ViewHolder {
        public View topItemView;
        public View moreContainer;

        public FeedTopItemHolder(View view) {
            super(view);
            topItemView = view.findViewById(R.id.feed_top_item);
            moreContainer = view.findViewById(R.id.ins_item_more_container);
            if (cardStyle == 1) {
                view.findViewById(R.id.img_refresh_moments);
            }
            view.setTag(this);
        }
    }
}
