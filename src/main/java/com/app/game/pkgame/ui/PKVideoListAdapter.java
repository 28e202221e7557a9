/*
 * Binds PK video cards to a RecyclerView from the shared HomePageDataMgr store for channel "61".
 * It keeps no list of its own, so every count, id, view type and bind reads the store again. As a
 * DataChangeListener it redraws the whole list on each reported change. The activity sets the last
 * load result through onItemChanged for the last-video card to show.
 */
package com.app.game.pkgame.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.VideoLastCard;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.view.ListAnimImageView;
import com.joyinme.cheezlive.R;

import app.homepage.card.PkVideoCard;
import app.homepage.card.VideoPlayCallback;
import app.homepage.data.HomeDataItem;
import app.share.SupportHelper;

import app.image.AppUtils;

import java.util.ArrayList;

public class PKVideoListAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {
    public Context context;
    public String channelId;
    /**
     * Last load result set by the activity through onItemChanged: 0 before any load, 1 after
     * success, 2 after failure.
     */
    public int state = 0;

    @Override
    public void onItemChanged(int code) {
        this.state = code;
    }

    public PKVideoListAdapter(Context context) {
        this.context = context;
        this.channelId = "61";

        // Ids come from getItemId, which uses the item's hashCode, so items whose hash codes
        // collide share an id.
        setHasStableIds(true);
    }
    public void refreshCache() {
        // Removes the whole channel category from the shared store; the activity calls this only
        // when its last instance is destroyed.
        HomePageDataMgr.Holder.INSTANCE.removeCategory(channelId);
    }

    public ArrayList<HomeDataItem> getData() {
        return HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, channelId);
    }

    @Override
    public int getItemCount() {
        ArrayList<HomeDataItem> pkVideoData = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, channelId);

        // A channel with no list yet counts as empty, which the activity uses to show its empty
        // view.
        return pkVideoData != null ? pkVideoData.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        HomeDataItem item = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, channelId).get(position);
        return (long)item.hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<HomeDataItem> list = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, channelId);
        int viewType = -1; // RecyclerView.INVALID_TYPE
        // A pinned item becomes the last-video card whatever its type. Otherwise type 1 maps to a
        // PK card and 1020 to a banner item; any other type, or a position past the end, gives -1.
        if (list != null && position < list.size()) {
            HomeDataItem item = list.get(position);
            if (item.pinned) {
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            }

            if (item.type == 1) {
                viewType = BaseCard.CardType.CARD_PK.ordinal();
            } else if (item.type == 1020) {
                viewType = BaseCard.CardType.CARD_BANNER_ITEM.ordinal();
            }
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        if (vh != null && vh.itemView != null) {
            Object card = vh.itemView.getTag(R.id.card_id);
            // Only PK cards get the click callback and only the last-video card gets the load
            // state; every card gets the main handler before binding.
            if (card != null && card instanceof BaseCard) {
                BaseCard tmp = (BaseCard) card;
                if (tmp instanceof PkVideoCard) {
                    tmp.dataProvider = cardListener;
                } else if (tmp instanceof VideoLastCard) {
                    ((VideoLastCard)tmp).loadState = this.state;
                }
                tmp.handler = SupportHelper.getMainHandler(context);
                tmp.bindViewHolder(vh, position, context, channelId);
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType indexes CardType.values(), so only ordinals returned by getItemViewType are
        // valid here. Items of unknown type (-1) get an empty view that is left unbound.
        if (viewType < 0) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {};
        }
        BaseCard card = AppUtils.createCard(BaseCard.CardType.values()[viewType]);
        RecyclerView.ViewHolder viewHolder = card.createViewHolder(parent, viewType, context, channelId);
        return viewHolder;
    }

    @Override
    public void onDataChanged() {
        notifyDataSetChanged();
    }

    /**
     * onVideoShot passes its video info, bitmap and position to itemClickListener when one is set;
     * the other two callbacks do nothing.
     */
    public VideoPlayCallback cardListener = new VideoPlayCallback() {
        @Override
        public void onAnimationStart(ListAnimImageView.ImageRequestInfo requestInfo) {
        }

        @Override
        public void onVideoShot(VideoDataInfo videoInfo, Bitmap bitmap, int position) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(videoInfo, bitmap, position);
            }

        }

        @Override
        public void onCardDataChanged(HomeDataItem item, int position) {
        }
    };


}
