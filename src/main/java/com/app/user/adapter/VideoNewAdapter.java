/*
 * Shows the home-page item list that the shared HomePageDataMgr singleton holds under the key
 * built from tabId, as a grid of cards. Item count, id, view type and span size each read that
 * list again from the manager, so the adapter keeps no copy of its own. getItemViewType picks a
 * BaseCard.CardType and returns its ordinal, and onCreateViewHolder turns that ordinal back into a
 * type for CardFactory. onBindViewHolder then takes the card stored on the item view, gives it the
 * load state, the callback, the visibility policy and the main-thread handler, and binds it.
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
import com.app.homepage.view.card.FlavorVideoNewCard;
import com.app.homepage.view.card.VideoLastCard;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.livesdk.R;

import java.util.List;

public class VideoNewAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {
    /**
     * Load state last reported through onItemChanged; it is copied into a VideoLastCard only when
     * that card is next bound.
     */
    public int lastCardState = 0;
    /**
     * Page key for the manager's list, used as its decimal string, so 9 gives "9".
     */
    public int tabId = 9;

    /**
     * Passes video shots from FlavorVideoNewCard cards on to the inherited itemClickListener;
     * while no listener is set, a shot is dropped.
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
    public HomePageDataMgr dataMgr;

    public VideoNewAdapter(Context context) {
        this.context = context;
        this.dataMgr = HomePageDataMgr.Holder.INSTANCE;
        // Stable ids come from getItemId, which uses the item's hashCode, so RecyclerView can
        // match rows across notifyDataSetChanged calls.
        setHasStableIds(true);
    }

    @Override
    public void onItemChanged(int state) {
        // Only stores the state and requests no redraw, so cards already on screen keep their old
        // state until they are bound again.
        lastCardState = state;
    }

    public void clearCategory() {
        // Removes this tab's category from the manager and then redraws, so getItemCount reads the
        // new list.
        dataMgr.removeCategory(tabId + "");
        notifyDataSetChanged();
    }

    public List<HomeDataItem> getData() {
        return HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, tabId +
                "");
    }

    @Override
    public int getItemCount() {
        String cacheKey = tabId + "";
        List<HomeDataItem> list = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType
                .HOME_PAGE, cacheKey);
        // A missing list counts as zero items rather than causing a failure.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        String cacheKey = tabId + "";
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
            // The pinned check comes first, so a pinned item of type 1 still shows as
            // CARD_VIDEO_LAST and not as CARD_VIDEO_NEW.
            if (item.pinned) return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            if (item.type == 1)
                return BaseCard.CardType
                        .CARD_VIDEO_NEW
                        .ordinal();
            if (item.type == 1020) return BaseCard.CardType
                    .CARD_BANNER_ITEM.ordinal();
        }
        // A null list, an out-of-range position and any unmatched type all fall back to the
        // undefined card type.
        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup
                    () {
                // New-video items take one column; every other item spans the full row.
                @Override
                public int getSpanSize(int position) {
                    List<HomeDataItem> homeDataItems = getData();
                    // The bounds check covers positions asked for while the list is shorter than
                    // the grid expects; such positions get the wide span of 3.
                    if (homeDataItems != null && position >= 0 && position < homeDataItems.size()) {
                        int type = homeDataItems.get(position).type;
                        if (type == 1) return 1;
                    }
                    return 3;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null || holder.itemView == null) return;
        Object object = holder.itemView.getTag(R.id.card_id);
        // Holders whose view carries no BaseCard under R.id.card_id are left unbound.
        if (object == null || !(object instanceof BaseCard)) return;
        BaseCard card = (BaseCard) object;
        // A card gets the last-card state or the shot callback depending on its class; any other
        // card gets neither.
        if (card instanceof VideoLastCard) {
            ((VideoLastCard) card).loadState = lastCardState;
        } else if (card instanceof FlavorVideoNewCard) {
            ((FlavorVideoNewCard) card).dataProvider = videoCallback;
        }
        card.visibilityChecker = visibilityPolicy;
        card.handler = AppUtils.getMainHandler(context);
        // The tab id is turned into the page string with CommonStrings.appendIntStrReturn and an
        // empty suffix.
        card.bindViewHolder(holder, position, context, CommonStrings.appendIntStrReturn(new StringBuilder(), tabId, ""));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a CardType ordinal from getItemViewType, so values()[viewType] gets the enum
        // back for the factory.
        BaseCard card = CardFactory.createCard(BaseCard.CardType.values()[viewType]);
        return card.createViewHolder(parent, viewType, context, CommonStrings.appendIntStrReturn(new StringBuilder(), tabId, ""));
    }

    @Override
    public void onDataChanged() {
        // Redraws every row, because the count, ids and types are all read from the manager at the
        // time they are asked for.
        notifyDataSetChanged();
    }
}
