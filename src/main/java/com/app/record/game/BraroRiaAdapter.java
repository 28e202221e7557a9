/*
 * Feeds a RecyclerView with home-page cards whose items live in the shared HomePageDataMgr under a
 * string key fixed at construction. The adapter keeps no list of its own: count, id, view type and
 * span size each re-read that keyed list from the manager. Each item's pinned flag and type code
 * pick a BaseCard.CardType whose ordinal serves as the view type, and onCreateViewHolder turns
 * that ordinal back into a card through CardFactory. At bind time the card stored in the item
 * view's tag receives this adapter's list mode, video callback, visibility policy and main handler
 * before it binds itself.
 */
package com.app.record.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.homepage.data.HomeDataItem;
import app.homepage.card.CardFactory;
import app.homepage.card.VideoPlayCallback;
import app.config.AppUtils;
import app.braroria.GameType;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.VideoGameCard;
import com.app.homepage.view.card.VideoLastCard;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.livesdk.R;
import com.app.view.ListAnimImageView;

import java.util.ArrayList;

public class BraroRiaAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {
    public Context context;
    public String dataKey;
    public int dataType;
    public HomePageDataMgr dataManager;
    /**
     * Set by onItemChanged and copied into each VideoLastCard's loadState when that card binds, so
     * a new mode reaches only cards bound afterwards.
     */
    public int listMode = 0;
    /**
     * Highest position bound so far; it only grows, and refresh leaves it unchanged.
     */
    public int maxBoundPosition;
    /**
     * Handed to VideoGameCard instances at bind time; only video shots are forwarded, and only to
     * the inherited item click listener when one is set.
     */
    public VideoPlayCallback cardListener = new VideoPlayCallback() {
        @Override
        public void onVideoShot(VideoDataInfo dataInfo, Bitmap videoCoverBitmap, int dataPosition) {
            if (BraroRiaAdapter.this.itemClickListener != null) {
                BraroRiaAdapter.this.itemClickListener.onItemClick(dataInfo, videoCoverBitmap, dataPosition);
            }
        }

        @Override
        public void onAnimationStart(ListAnimImageView.ImageRequestInfo info) {
        }

        @Override
        public void onCardDataChanged(HomeDataItem data, int dataPos) {
        }
    };

    public BraroRiaAdapter(Context context, int dataType, int cardType) {
        this.context = context;
        this.dataType = dataType;
        int i = this.dataType;
        // A cardType of 1 picks the home-page form of the key and any other value picks the plain
        // form; every later lookup uses this key.
        if (cardType == 1) {
            this.dataKey = GameType.braroRiaForHomeKey(i);
        } else {
            this.dataKey = GameType.braroRiaKey(i);
        }
        this.dataManager = HomePageDataMgr.Holder.INSTANCE;
        // Stable ids make RecyclerView track rows by getItemId rather than by position.
        setHasStableIds(true);
    }

    @Override
    public void onItemChanged(int listMode) {
        this.listMode = listMode;
    }

    public void refresh() {
        HomePageDataMgr homePageDataMgr = this.dataManager;
        // Concatenating with an empty string turns a null key into the text null rather than
        // passing null; notifyDataSetChanged then makes the list re-query the manager.
        homePageDataMgr.removeCategory("" + this.dataKey);
        notifyDataSetChanged();
    }

    public int getMaxBoundPosition() {
        return this.maxBoundPosition;
    }

    public String getDataKey() {
        return this.dataKey;
    }

    public ArrayList<HomeDataItem> getData() {
        HomePageDataMgr homePageDataMgr = HomePageDataMgr.Holder.INSTANCE;
        HomePageDataMgr.DataType pageType = HomePageDataMgr.DataType.HOME_PAGE;
        return homePageDataMgr.getItemList(pageType, "" + this.dataKey);
    }

    @Override
    public int getItemCount() {
        HomePageDataMgr homePageDataMgr = HomePageDataMgr.Holder.INSTANCE;
        HomePageDataMgr.DataType pageType = HomePageDataMgr.DataType.HOME_PAGE;
        ArrayList<HomeDataItem> itemList = homePageDataMgr.getItemList(pageType, "" + this.dataKey);
        if (itemList != null) {
            return itemList.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        HomePageDataMgr homePageDataMgr = HomePageDataMgr.Holder.INSTANCE;
        HomePageDataMgr.DataType pageType = HomePageDataMgr.DataType.HOME_PAGE;
        ArrayList<HomeDataItem> itemList = homePageDataMgr.getItemList(pageType, "" + this.dataKey);
        // The id is the item's int hash code widened to long, so a row keeps its id only while its
        // item keeps the same hash code.
        return itemList.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        HomePageDataMgr homePageDataMgr = HomePageDataMgr.Holder.INSTANCE;
        HomePageDataMgr.DataType pageType = HomePageDataMgr.DataType.HOME_PAGE;
        ArrayList<HomeDataItem> itemList = homePageDataMgr.getItemList(pageType, "" + this.dataKey);
        if (itemList != null && position < itemList.size()) {
            HomeDataItem dataItem = itemList.get(position);
            // Pinned is checked first, so a pinned item of type 1 still becomes a last-video card;
            // an unpinned item of type 1020 maps to the banner card, and any other type, or a
            // position past the end, maps to the undefined card.
            if (dataItem.pinned) {
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            }
            if (dataItem.type == 1) {
                return BaseCard.CardType.CARD_VIDEO_GAME.ordinal();
            }
            if (dataItem.type == 1020) {
                return BaseCard.CardType.CARD_BANNER_ITEM.ordinal();
            }
            if (dataItem.type == 1046) {
                return BaseCard.CardType.CARD_GAME_OPERATION_ITEM.ordinal();
            }
        }
        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a grid layout gets the span rule: items of type 1 take one span, and everything
        // else, including positions outside the list, takes two.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    ArrayList<HomeDataItem> curEntryList = getData();
                    if (curEntryList != null && position >= 0 && position < curEntryList.size() && curEntryList.get(position).type == 1) {
                        return 1;
                    }
                    return 2;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The card is found through the tag stored under card_id; a view without a BaseCard tag is
        // not bound, but its position still raises maxBoundPosition.
        if (!(holder == null || holder.itemView == null)) {
            Object tag = holder.itemView.getTag(R.id.card_id);
            if (tag != null && tag instanceof BaseCard) {
                BaseCard card = (BaseCard) tag;
                if (card instanceof VideoLastCard) {
                    ((VideoLastCard) card).loadState = this.listMode;
                } else if (card instanceof VideoGameCard) {
                    ((VideoGameCard) card).dataProvider = this.cardListener;
                }
                // These fields are set before bindViewHolder so the card can use them while
                // binding.
                card.visibilityChecker = this.visibilityPolicy;
                card.handler = AppUtils.getMainHandler(this.context);
                card.bindViewHolder(holder, position, this.context, this.dataKey);
            }
            if (position > this.maxBoundPosition) {
                this.maxBoundPosition = position;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int layoutType) {
        // The view type is a CardType ordinal from getItemViewType, so indexing values() recovers
        // the card type for the factory.
        return CardFactory.createCard(BaseCard.CardType.values()[layoutType]).createViewHolder(parent, layoutType, this.context, this.dataKey);
    }

    @Override
    public void onDataChanged() {
        // Any change the manager reports redraws the whole list.
        notifyDataSetChanged();
    }
}
