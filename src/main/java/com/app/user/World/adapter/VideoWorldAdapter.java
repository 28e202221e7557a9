/*
 * Adapter for the world video feed that keeps no items of its own: count, id, view type and span
 * size all re-read the HOME_PAGE list for page key "106" from the HomePageDataMgr singleton.
 * getItemViewType maps each item's numeric type to a BaseCard.CardType ordinal, and
 * onCreateViewHolder turns that ordinal back into a card through CardFactory. onBindViewHolder
 * takes the card from the item view's tag, gives it the callbacks its class needs and lets it bind
 * itself. onDataChanged redraws the whole list, and onItemChanged stores a page index that pinned
 * cards receive at bind time.
 */
package com.app.user.World.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.log2.CommonStrings;
import app.feed.VideoListLoader;
import app.homepage.data.HomeDataItem;
import app.homepage.card.CardFactory;
import app.homepage.card.FlavorVideoWorldCard;
import app.homepage.card.VideoCardCallback;
import app.homepage.card.WorldCurrentRankCard;
import app.homepage.card.WorldLastRankCard;
import app.homepage.card.WorldLowDataCard;
import app.search.callback.VideoInfoListener;
import app.config.AppUtils;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.VideoLastCard;
import com.app.homepage.view.card.WorldSelectCountryCard;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class VideoWorldAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {
    public Context context;
    public VideoCardCallback cardListener;        // for world
    /**
     * Set by onItemChanged and copied into each VideoLastCard's loadState when it is bound.
     */
    public int pageIndex = 0;
    public VideoListLoader dataCallback;
    public VideoWorldAdapter(Context context, VideoListLoader callback) {
        this.context = context;
        dataCallback = callback;
        // Stable ids rely on getItemId, which derives each id from the item's hashCode.
        setHasStableIds(true);
    }

    public void setListener(VideoCardCallback cb) {
        cardListener = cb;
    }

    public void handleEvent(VideoInfoListener listener) {
    }

    @Override
    public void onItemChanged(int index) {
        pageIndex = index;
    }

    /**
     * Drops page "106" from homePageCaches and clears its entry in liveRoomCaches; nothing is
     * notified here, so the rows already on screen stay as they are until onDataChanged or another
     * refresh.
     */
    public void clearCache() {
        LogHelper.d("VideoWorldAdapter", "clear ...");
        HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
        dataMgr.homePageCaches.remove("106");
        CommonStrings.clearPageEntry(dataMgr.liveRoomCaches, "106", dataMgr, "106", "106");
    }
    public ArrayList<HomeDataItem> getData() {
        return HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, "106");
    }
    @Override
    public int getItemCount() {
        // The list is fetched on every call, and a missing list yields zero items.
        ArrayList<HomeDataItem> data = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, "106");
        if (data != null) {
            return data.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int pos) {
        ArrayList<HomeDataItem> data = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, "106");
        // The id is the item's hashCode; unlike getItemCount, there is no null check on the list
        // here.
        return data.get(pos).hashCode();
    }

    /**
     * A missing list or an out-of-range position gives the undefined card type. A pinned flag
     * takes precedence over the numeric type, so a pinned item of type 1075 becomes
     * CARD_VIDEO_LAST, not the select-country card.
     */
    public int getItemViewType(int pos) {
        ArrayList<HomeDataItem> data = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, "106");
        if (data == null || pos >= data.size()) {
            return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
        }

        HomeDataItem item = data.get(pos);
        if (item.pinned) {
            return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
        }
        switch (item.type) {
            case 1075:
                return BaseCard.CardType.CARD_WORLD_SELECT_COUNTRY.ordinal();
            case 1064:
                return BaseCard.CardType.CARD_WORLD_LEADERBOARD.ordinal();
            case 1074:
                return BaseCard.CardType.CARD_WORLD_LAST_RANK.ordinal();
            case 1066:
                return BaseCard.CardType.CARD_WORLD_RANK_HEAD.ordinal();
            case 1076:
                return BaseCard.CardType.CARD_WORLD_LOW_DATA_ITEM.ordinal();
            case 1067:
                return BaseCard.CardType.CARD_WORLD_TITLE.ordinal();
            // Types 1 and 1078 share the current-rank card.
            case 1:
            case 1078:
                return BaseCard.CardType.CARD_WORLD_CURRENT_RANK.ordinal();
            default:
                return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The span lookup is installed only for a GridLayoutManager; with any other layout manager
        // every row uses its default size.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    List<HomeDataItem> data = getData();
                    if (data != null && position >= 0 && position < data.size()) {
                        HomeDataItem item = data.get(position);
                        // Type 1 always takes one span, and type 1066 takes one span only in
                        // flavor builds. Everything else takes two, including out-of-range
                        // positions; for example, a 1066 item in a non-flavor build falls through
                        // to return 2.
                        if (CommonsSDK.isFlavorBuild() &&
                                item.type == 1066) {
                            return 1;
                        } else if (item.type == 1) {
                            return 1;
                        }
                    }
                    return 2;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        if (holder != null && holder.itemView != null) {
            // The card is read from the tag R.id.card_id, and a holder without a BaseCard there is
            // left unbound.
            Object cardObj = holder.itemView.getTag(R.id.card_id);
            if (cardObj instanceof BaseCard) {
                BaseCard card = (BaseCard) cardObj;
                // Only the first matching class branch runs, so the order of these instanceof
                // checks decides which wiring a card gets if its class matches more than one.
                if (card instanceof VideoLastCard) {
                    ((VideoLastCard)card).loadState = pageIndex;
                } else if (card instanceof WorldSelectCountryCard) {
                    card.setListener(cardListener);
                } else if (card instanceof WorldLastRankCard) {
                    card.setListener(cardListener);
                } else if (card instanceof WorldCurrentRankCard) {
                    ((WorldCurrentRankCard)card).playerHelper = dataCallback;
                    // Current-rank and flavor video cards receive the video loader and have both
                    // flag and state set to 106.
                    card.cardFlag = 106;
                    card.cardState = 106;
                } else if (card instanceof FlavorVideoWorldCard) {
                    ((FlavorVideoWorldCard)card).player = dataCallback;
                    card.cardFlag = 106;
                    card.cardState = 106;
                } else if (card instanceof WorldLowDataCard) {
                    card.setListener(cardListener);
                }
                // Every card gets the visibility policy and the main-thread handler before
                // binding, whatever its class.
                card.visibilityChecker = visibilityPolicy;
                card.handler = AppUtils.getMainHandler(context);
                card.bindViewHolder(holder, pos, context, "106");
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // The type is the ordinal returned by getItemViewType, so indexing values() with it
        // recovers the same CardType.
        BaseCard.CardType cardType = BaseCard.CardType.values()[type];
        BaseCard card = CardFactory.createCard(cardType);
        return card.createViewHolder(viewGroup, type, context, "106");
    }

    @Override
    public void onDataChanged() {
        // Any change reported by the data manager triggers a full rebind, because the adapter
        // keeps no copy of the data from which to work out finer updates.
        notifyDataSetChanged();
    }
}
