/*
 * Feeds a RecyclerView from the item list under category "36" in the shared HomePageDataMgr,
 * building every row as a CARD_FOLLOW_HEAD_SUB_ITEM card. Binding takes the card from the view
 * tag, gives a HomeFollowHeadCard the presenter and the size values, and gives any card the
 * main-thread handler; onDataChanged redraws the whole list.
 */
package com.app.user.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.VideoListLoader;
import app.homepage.data.HomeDataItem;
import app.homepage.card.CardFactory;
import app.config.AppUtils;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.HomeFollowHeadCard;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.livesdk.R;

import java.util.ArrayList;

public class VideoFollowHeadAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {
    /**
     * Taken from the singleton at construction and used for the item count; getItemId reads the
     * singleton directly.
     */
    public HomePageDataMgr dataMgr;
    public byte cardWidth, cardHeight;
    public VideoFollowHeadAdapter(Context context, VideoListLoader presenter) {
        this.context = context;
        this.presenter = presenter;
        dataMgr = HomePageDataMgr.Holder.INSTANCE;
        setHasStableIds(true);
    }

    public Context context;
    public VideoListLoader presenter;

    @Override
    public void onDataChanged() {
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        ArrayList<HomeDataItem> data = dataMgr.getItemList(HomePageDataMgr.DataType.HOME_PAGE,"36");
        return data != null ? data.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        HomeDataItem item = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE,"36").get(position);
        // Stable ids come from the item's hashCode, matching setHasStableIds in the constructor.
        return item.hashCode();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder == null || holder.itemView == null)
            return;
        BaseCard obj = (BaseCard) holder.itemView.getTag(R.id.card_id);
        if(obj instanceof HomeFollowHeadCard) {
            HomeFollowHeadCard card = (HomeFollowHeadCard)obj;
            card.actionHelper = presenter;
            card.cardFlag = cardWidth;
            card.cardState = cardHeight;
            card.bindViewHolder(holder, position, context, "36");
            // A position-change listener with an empty body is attached after binding, replacing
            // whatever listener the card held.
            card.listener7 = new HomeFollowHeadCard.FollowHeadListener() {
                @Override
                public void onPositionChanged(int currentIndex) {

                }
            };
        }
        if (obj != null) {
            // Any card found on the tag, not only head cards, receives the main handler.
            obj.handler = AppUtils.getMainHandler(context);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One card type serves every row, whatever viewType is passed in.
        RecyclerView.ViewHolder viewHolder = CardFactory.createCard(BaseCard.CardType.CARD_FOLLOW_HEAD_SUB_ITEM).createViewHolder(parent, viewType, context, "36");
        return viewHolder;
    }

    public void setCardSize(byte cardW, byte cardH) {
        cardWidth = cardW;
        cardHeight = cardH;
    }
}
