/*
 * Adapts the shared HomePageDataMgr list for one tab into a RecyclerView of cards, holding no list
 * of its own. Items live under the HOME_PAGE category, keyed by the tab id as a string. Each call
 * reads the current list again. Pinned items, type-1 items and type-1020 items map to three card
 * types; anything else gets an empty placeholder view. Data-change callbacks trigger a full
 * rebind, and the last stored tab index is passed to the last card during binding.
 */
package com.app.homepage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.homepage.card.CardFactory;
import app.homepage.card.VideoPlayCallback;
import app.config.AppUtils;
import app.log2.CommonStrings;
import app.homepage.data.HomeDataItem;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.VideoGenderTalentCard;
import com.app.homepage.view.card.VideoLastCard;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.livesdk.R;
import com.app.view.ListAnimImageView;

import java.util.ArrayList;
import java.util.List;

public class GenderVideoListAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {

    public Context context;
    /**
     * Category key in the data manager, and the key handed to every card.
     */
    public String dataKey;
    public int tabIndex = 0;

    public GenderVideoListAdapter(Context context, int tabId) {
        this.context = context;
        this.dataKey = String.valueOf(tabId);
        // Stable ids come from each item's hashCode in getItemId, so two equal-hashing items share
        // an id.
        setHasStableIds(true);
    }


    @Override
    public void onItemChanged(int tabIndex){
        // Only stored here; it reaches a VideoLastCard as its loadState on the next bind.
        this.tabIndex = tabIndex;
    }

    public void clearData(){
        HomePageDataMgr.Holder.INSTANCE.removeCategory(dataKey);
    }

    public ArrayList<HomeDataItem> getData(){
        return HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE,dataKey);
    }

    @Override
    public int getItemCount() {
        ArrayList<HomeDataItem> itemList = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE,dataKey);
        if(itemList != null) {
            return itemList.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // Unlike getItemCount, this assumes the list exists and the position is in range.
        return HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE,dataKey).get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<HomeDataItem> nearbyList = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE,dataKey);
        if(nearbyList != null && position < nearbyList.size()) {
            HomeDataItem tempItem = nearbyList.get(position);
            // Pinned is checked before type, so a pinned type-1 item still shows as the last card.
            if(tempItem.pinned){
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            }
            if(tempItem.type == 1){
                //推荐达人按异性展示
                return BaseCard.CardType.CARD_VIDEO_GENDER_OR_TALENT.ordinal();
            }else if(tempItem.type == 1020){//广告类型
                return BaseCard.CardType.CARD_BANNER_ITEM.ordinal();
            }
        }
        // -1 also covers positions past the list end; onCreateViewHolder turns any negative type
        // into a blank view.
        return -1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager mgr = recyclerView.getLayoutManager();
        if(mgr instanceof GridLayoutManager) {
            ((GridLayoutManager)mgr).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    List<HomeDataItem> nearbyList = getData();
                    if(nearbyList != null && position >= 0 && position < nearbyList.size()){
                        HomeDataItem tempItem = nearbyList.get(position);
                        if(tempItem.type == 1){
                            return 1;
                        }
                    }
                    // In a two-column grid, type-1 items take one span and sit two per row, while
                    // banners, pinned-only and other items take both spans. A pinned type-1 item
                    // still gets one span.
                    return 2;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder != null && holder.itemView != null){
            // Holders without a BaseCard under this tag, such as the blank placeholder, are left
            // unbound.
            Object obj = holder.itemView.getTag(R.id.card_id);
            if(obj != null && obj instanceof BaseCard){
                BaseCard card = ((BaseCard)obj);
                if(card instanceof VideoGenderTalentCard) {
                    ((VideoGenderTalentCard)card).dataProvider = cardListener;
                }else if(card instanceof VideoLastCard){
                    ((VideoLastCard)card).loadState = tabIndex;
                }

                // These are set before bindViewHolder so the card binds with the current
                // visibility policy and a main-thread handler.
                card.visibilityChecker = visibilityPolicy;
                card.handler = AppUtils.getMainHandler(context);
                card.bindViewHolder(holder, position,context, dataKey);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType < 0){
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {};
        }
        // viewType is a CardType ordinal, so values()[viewType] reverses getItemViewType.
        return CardFactory.createCard(BaseCard.CardType.values()[viewType]).createViewHolder(parent, viewType, context, dataKey);
    }

    @Override
    public void onDataChanged() {
        // The whole list is rebound because the data manager reports no positions.
        notifyDataSetChanged();
    }

    /**
     * Only onVideoShot does anything: it forwards the video, snapshot and position to the item
     * click listener, if one is set.
     */
    public VideoPlayCallback cardListener = new VideoPlayCallback() {

        @Override
        public void onVideoShot(VideoDataInfo videoDataInfo, Bitmap shotBmp, int position) {
            if(itemClickListener != null) {
                itemClickListener.onItemClick(videoDataInfo, shotBmp, position);
            }
        }

        @Override
        public void onAnimationStart(ListAnimImageView.ImageRequestInfo requestInfo) {

        }

        @Override
        public void onCardDataChanged(HomeDataItem dataItem, int position) {

        }
    };
}
