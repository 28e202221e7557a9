/*
 * Shows the manager's home-page list under the fixed key "80", drawing every row as a CARD_SAY_HI
 * card. No context is kept: binding and view creation take it from the item view or its parent.
 * refreshData clears this page from the manager's caches and redraws, and reload is another name
 * for it. Shots from VideoSayHiCard cards are passed to the inherited itemClickListener.
 */
package com.app.user.adapter;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.homepage.card.CardFactory;
import app.homepage.card.NoOpCardListener;
import app.homepage.card.VideoPlayCallback;
import app.homepage.card.VideoSayHiCard;
import app.config.AppUtils;
import app.log2.CommonStrings;

import app.homepage.data.HomeDataItem;
import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.VideoLastCard;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;

import java.util.List;

public class VideoSayHiAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {
    /**
     * Set by onItemChanged and copied into a VideoLastCard when it is bound.
     */
    public int lastCardState = 0;
    /**
     * Forwards video shots to itemClickListener; a shot is ignored while no listener is set.
     */
    public VideoPlayCallback videoCallback = new NoOpCardListener() {
        @Override
        public void onVideoShot(VideoDataInfo videoDataInfo, Bitmap bitmap, int position) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(videoDataInfo, bitmap, position);
            }
        }
    };

    public VideoSayHiAdapter() {
        // Stable ids come from getItemId, which hashes the item at each position.
        setHasStableIds(true);
    }

    @Override
    public void onItemChanged(int state) {
        // Stores the state without redrawing anything.
        lastCardState = state;
    }

    public void reload() {
        // Same effect as refreshData.
        refreshData();
    }

    // Drops the cached entries of page "80" and redraws the list.
    public void refreshData() {
        HomePageDataMgr manager = HomePageDataMgr.Holder.INSTANCE;
        manager.homePageCaches.remove("80");
        CommonStrings.clearPageEntry(manager.liveRoomCaches, "80", manager, "80", "80");
        notifyDataSetChanged();
    }

    public List<HomeDataItem> getData() {
        return HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, "80");
    }

    @Override
    public int getItemCount() {
        List<HomeDataItem> list = getData();
        // A null list gives a count of 0.
        return list == null ? 0 : list.size();
    }

    @Override
    public long getItemId(int position) {
        // Item id is the hashCode of the item at this position in the current "80" list.
        return getData().get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, so CardFactory always builds say-hi cards for this
        // list.
        return BaseCard.CardType.CARD_SAY_HI.ordinal();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object object = holder.itemView.getTag(R.id.card_id);
        // Views without a BaseCard tag are not bound.
        if (object == null || !(object instanceof BaseCard)) return;
        BaseCard card = (BaseCard) object;
        if (card instanceof VideoLastCard) {
            ((VideoLastCard) card).loadState = lastCardState;
        } else if (card instanceof VideoSayHiCard) {
            card.dataProvider = videoCallback;
        }
        card.visibilityChecker = visibilityPolicy;
        // The handler and the bind both use the item view's own context, since the adapter stores
        // none.
        card.handler = AppUtils.getMainHandler(holder.itemView.getContext());
        card.bindViewHolder(holder, position, holder.itemView.getContext(), "80");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseCard card = CardFactory.createCard(BaseCard.CardType.values()[viewType]);
        // The parent's context is used to build the view, and "80" is passed as the page key.
        return card.createViewHolder(parent, viewType, parent.getContext(), "80");
    }

    @Override
    public void onDataChanged() {
        // Full redraw when the manager reports a change.
        notifyDataSetChanged();
    }
}
