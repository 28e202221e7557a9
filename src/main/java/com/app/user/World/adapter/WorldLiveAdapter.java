/*
 * Adapter for the world live grid, read from the HOME_PAGE list for page key "75" in the
 * HomePageDataMgr singleton on every count, id, type and span lookup. Pinned items become
 * CARD_VIDEO_LAST, type 1 becomes CARD_WORLD_AROUND, and type 1067 becomes CARD_WORLD_TITLE; any
 * other type gets the undefined card. Cards are created from the view-type ordinal through
 * CardFactory and are taken back from the item view's tag when they are bound. At bind time,
 * around cards receive the listener and the video loader along with flag and state 107.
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
import app.homepage.card.WorldAroundCard;
import app.search.callback.VideoInfoListener;
import app.config.AppUtils;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.VideoLastCard;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class WorldLiveAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {
    public Context context;
    public VideoListLoader dataCallback;
    /**
     * Read at bind time and handed to each WorldAroundCard; nothing in this class assigns it, so
     * it remains null unless set from outside.
     */
    public VideoInfoListener listener;
    public int pageIndex = 0;

    public WorldLiveAdapter(Context ctx, VideoListLoader cb) {
        context = ctx;
        dataCallback = cb;
        // Stable ids come from getItemId, which hashes each item.
        setHasStableIds(true);
    }

    @Override
    public void onItemChanged(int pos) {
        pageIndex = pos;
    }

    /**
     * Removes page "75" from homePageCaches and clears its liveRoomCaches entry without notifying
     * the adapter.
     */
    public void clearCache() {
        HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
        dataMgr.homePageCaches.remove("75");
        CommonStrings.clearPageEntry(dataMgr.liveRoomCaches, "75", dataMgr, "75", "75");
    }
    public ArrayList<HomeDataItem> getData() {
        return HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, "75");
    }
    @Override
    public int getItemCount() {
        // The list is fetched on every call, and a missing list yields zero items.
        ArrayList<HomeDataItem> data = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, "75");
        if (data != null) {
            return data.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int pos) {
        ArrayList<HomeDataItem> data = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, "75");
        // The id is the item's hashCode, and unlike getItemCount the list is not checked for null
        // here.
        return data.get(pos).hashCode();
    }

    @Override
    public int getItemViewType(int pos) {
        ArrayList<HomeDataItem> data = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, "75");
        // A missing list or an out-of-range position maps to the undefined card type.
        if (data == null || pos >= data.size()) {
            return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
        }

        HomeDataItem item = data.get(pos);
        // A pinned item becomes the last-video card whatever its numeric type.
        if(item.pinned) {
            return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
        }

        if (item.type == 1) {
            return BaseCard.CardType.CARD_WORLD_AROUND.ordinal();
        } else if (item.type == 1067) {
            return BaseCard.CardType.CARD_WORLD_TITLE.ordinal();
        }
        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The span lookup is set only for a GridLayoutManager.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    List<HomeDataItem> data = getData();
                    if (data != null && position >= 0 && position < data.size()) {
                        HomeDataItem item = data.get(position);
                        // Type 1 items take one span each, and every other item, including any
                        // position outside the list, takes three; for example, a title of type
                        // 1067 returns 3.
                        if (item.type == 1) {
                            return 1;
                        }
                    }
                    return 3;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        if (holder != null && holder.itemView != null) {
            Object cardObj = holder.itemView.getTag(R.id.card_id);
            // A holder whose tag is not a BaseCard is left unbound.
            if (cardObj != null && cardObj instanceof BaseCard) {
                BaseCard card = (BaseCard) cardObj;
                if (card instanceof VideoLastCard) {
                    ((VideoLastCard)card).loadState = pageIndex;
                } else if (card instanceof WorldAroundCard) {
                    ((WorldAroundCard)card).aroundEventHelper = listener;
                    ((WorldAroundCard)card).playerHelper = dataCallback;
                    // The around card's flag and state are both set to 107, even though its data
                    // is read under page key "75".
                    card.cardFlag = 107;
                    card.cardState = 107;
                }
                // Every card gets the visibility policy and the main-thread handler before binding
                // with page key "75".
                card.visibilityChecker = visibilityPolicy;
                card.handler = AppUtils.getMainHandler(context);
                card.bindViewHolder(holder, pos, context, "75");
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // The view type is a CardType ordinal from getItemViewType, so values()[type] restores the
        // enum the factory expects.
        BaseCard.CardType cardType = BaseCard.CardType.values()[type];
        BaseCard card = CardFactory.createCard(cardType);
        return card.createViewHolder(viewGroup, type, context, "75");
    }

    @Override
    public void onDataChanged() {
        // The whole list is rebound because the adapter holds no data of its own from which to
        // compute finer updates.
        notifyDataSetChanged();
    }
}
