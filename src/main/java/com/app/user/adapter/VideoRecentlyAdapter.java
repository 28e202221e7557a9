/*
 * Shows the manager's home-page list for tabId 79 as a grid. In that grid, every item that is in
 * range and not pinned is drawn as a CARD_RECENTLY card, whatever its type. Count, id, view type
 * and span are all looked up in HomePageDataMgr each time they are asked for, and a data-change
 * callback redraws the whole list. On binding, the card kept in the view's tag receives the
 * last-card state or the shot callback, along with the visibility policy and the main-thread
 * handler.
 */
package com.app.user.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.homepage.card.CardFactory;
import app.homepage.card.NoOpCardListener;
import app.homepage.card.VideoPlayCallback;
import app.config.AppUtils;
import app.log2.CommonStrings;

import app.homepage.data.HomeDataItem;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.VideoLastCard;
import com.app.homepage.view.card.VideoRecentlyCard;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.livesdk.R;

import java.util.List;

public class VideoRecentlyAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {
    /**
     * Stores the state from onItemChanged until the next bind of a VideoLastCard.
     */
    public int lastCardState = 0;
    /**
     * Key of this adapter's list in the manager, used as the string "79".
     */
    public int tabId = 79;

    /**
     * Passes shots from VideoRecentlyCard cards to itemClickListener, if one is set.
     */
    public VideoPlayCallback videoCallback = new NoOpCardListener() {
        @Override
        public void onVideoShot(VideoDataInfo videoDataInfo, Bitmap bitmap, int position) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(videoDataInfo, bitmap, position);
            }
        }
    };
    public Context context;

    public VideoRecentlyAdapter(Context context) {
        this.context = context;
        HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
        // Stable ids rely on each item's hashCode, as getItemId returns it.
        setHasStableIds(true);
    }

    @Override
    public void onItemChanged(int state) {
        // Takes effect only on the next bind, since no notify call is made here.
        lastCardState = state;
    }

    public List<HomeDataItem> getData() {
        return HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, tabId +
                "");
    }

    @Override
    public int getItemCount() {
        String cacheKey = tabId + "";
        List<HomeDataItem> list = HomePageDataMgr.Holder.INSTANCE
                .getItemList(HomePageDataMgr.DataType.HOME_PAGE, cacheKey);
        // A null list from the manager is shown as an empty grid.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        String cacheKey = tabId + "";
        // Id is the hashCode of the item at this position in the manager's current list.
        return HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, cacheKey)
                .get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        String cacheKey = tabId + "";
        List<HomeDataItem> list = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType
                .HOME_PAGE, cacheKey);
        if (list != null && position < list.size()) {
            HomeDataItem item = list.get(position);
            // Pinned items become the last card; every other in-range item gets CARD_RECENTLY,
            // whatever its type.
            if (item.pinned) return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            return BaseCard.CardType
                    .CARD_RECENTLY
                    .ordinal();
        }
        // Reached only for a null list or a position past its end.
        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup
                    () {
                // Items of type 1 take one column; every other item spans the full row.
                @Override
                public int getSpanSize(int position) {
                    List<HomeDataItem> homeDataItems = getData();
                    // Positions outside the current list are given the wide span instead of being
                    // read.
                    if (homeDataItems != null && position >= 0 && position < homeDataItems.size()) {
                        int type = homeDataItems.get(position).type;
                        if (type == 1) return 1;
                    }
                    // With type 1 items at span 1 and the rest at span 2, two type 1 items take up
                    // the same width as one other item.
                    return 2;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null || holder.itemView == null) return;
        Object object = holder.itemView.getTag(R.id.card_id);
        // Binding is skipped when the view has no BaseCard tag.
        if (object == null || !(object instanceof BaseCard)) return;
        BaseCard card = (BaseCard) object;
        if (card instanceof VideoLastCard) {
            ((VideoLastCard) card).loadState = lastCardState;
        } else if (card instanceof VideoRecentlyCard) {
            // Only VideoRecentlyCard cards get the callback that leads to itemClickListener.
            card.dataProvider = videoCallback;
        }
        card.visibilityChecker = visibilityPolicy;
        card.handler = AppUtils.getMainHandler(context);
        // The page label is tabId written into a new StringBuilder through
        // CommonStrings.appendIntStrReturn.
        card.bindViewHolder(holder, position, context, CommonStrings.appendIntStrReturn(new StringBuilder(), tabId, ""));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Recovers the card type from the ordinal given by getItemViewType and has CardFactory
        // build the card.
        BaseCard card = CardFactory.createCard(BaseCard.CardType.values()[viewType]);
        return card.createViewHolder(parent, viewType, context, CommonStrings.appendIntStrReturn(new StringBuilder(), tabId, ""));
    }

    @Override
    public void onDataChanged() {
        // Full redraw, since the items are never copied into this adapter.
        notifyDataSetChanged();
    }
}
