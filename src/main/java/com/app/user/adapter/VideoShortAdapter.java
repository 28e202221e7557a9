/*
 * Shows the manager's home-page list under key "22" as short-video cards and related card types.
 * The shared VideoPlayCallback does two jobs: it passes shots to itemClickListener, and it records
 * every FeedBO payload it sees, storing its legacy URL in urlIndexMap and the object itself in
 * feedSet, each guarded by a lock on that collection. Flags, states, the loader and the card
 * callback are kept in fields through setters and copied onto each card when it is bound. A bind
 * that carries payloads only changes the state of a VideoShortCard; a bind without payloads falls
 * back to the full bind.
 */
package com.app.user.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.VideoListLoader;
import app.homepage.card.CardFactory;
import app.homepage.card.VideoCardCallback;
import app.homepage.card.VideoPlayCallback;
import app.config.AppUtils;
import app.log2.CommonStrings;

import app.homepage.data.HomeDataItem;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.HomeVideoShortCard;
import com.app.homepage.view.card.VideoLastCard;
import com.app.homepage.view.card.VideoShortCard;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.livesdk.R;
import com.app.user.VideoShortFra;
import com.app.view.ListAnimImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

public class VideoShortAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {
    public byte cardFlag;
    public byte cardState;
    public int lastCardState = 0;
    /**
     * Legacy feed URLs in the order they were first seen, each stored with the value 0.
     */
    public LinkedHashMap<String, Integer> urlIndexMap = new LinkedHashMap<>();
    /**
     * FeedBO payloads seen through onCardDataChanged.
     */
    public HashSet<FeedBO> feedSet = new HashSet<>();
    public VideoCardCallback cardCallback = null;

    /**
     * Default state copied into each VideoShortCard on bind; changed through setDefaultState.
     */
    public int defaultState = 1;
    /**
     * Current state copied into each VideoShortCard on bind; -1 until setCurrentState is called.
     */
    public int currentState = -1;
    public VideoPlayCallback videoCallback = new VideoPlayCallback() {
        @Override
        public void onVideoShot(VideoDataInfo videoDataInfo, Bitmap bitmap, int position) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(videoDataInfo, bitmap, position);
            }
        }

        @Override
        public void onCardDataChanged(HomeDataItem item, int position) {
            if (item == null) return;
            // Only items whose payload is a FeedBO are recorded; other payloads are ignored.
            if (item != null && item.payload != null && item.payload instanceof FeedBO) {
                FeedBO bo = (FeedBO) item.payload;
                synchronized (urlIndexMap) {
                    // A URL already present keeps its stored value, so a second sighting does not
                    // reset it to 0.
                    if (!urlIndexMap.containsKey(bo.getLegacyUrl())) {
                        urlIndexMap.put(bo.getLegacyUrl(), 0);
                    }
                }
                synchronized (feedSet) {
                    if (!feedSet.contains(bo)) feedSet.add(bo);
                }
            }
        }

        @Override
        public void onAnimationStart(ListAnimImageView.ImageRequestInfo info) {

        }
    };
    public Context context;
    public VideoListLoader loader;

    public VideoShortAdapter(Context context, VideoListLoader playController) {
        this.context = context;
        this.loader = playController;
        // Stable ids come from each item's hashCode, or 0 for positions outside the list.
        setHasStableIds(true);
    }

    @Override
    public void onItemChanged(int state) {
        // Stored for VideoLastCard cards; it is applied only when they are bound again.
        lastCardState = state;
    }

    public void setCurrentState(int state) {
        // Applied to cards only when they are bound again, because no redraw is requested here.
        this.currentState = state;
    }

    // Drops the cached entries of page "22" and redraws the list.
    public void refreshData() {
        HomePageDataMgr manager = HomePageDataMgr.Holder.INSTANCE;
        manager.homePageCaches.remove("22");
        CommonStrings.clearPageEntry(manager.liveRoomCaches, "22", manager, "22", "22");
        notifyDataSetChanged();
    }

    public void clearFeedSet() {
        synchronized (feedSet) {
            // Locks on the set itself, the same lock onCardDataChanged uses when it adds to it.
            feedSet.clear();
        }
    }

    public void clearUrlIndexMap() {
        synchronized (urlIndexMap) {
            urlIndexMap.clear();
        }
    }

    public HashSet<FeedBO> getFeedSet() {
        synchronized (feedSet) {
            // Returns the same set the callback keeps filling, not a copy; the lock is held only
            // while the field is read.
            return feedSet;
        }
    }

    public LinkedHashMap<String, Integer> getUrlIndexMap() {
        synchronized (urlIndexMap) {
            // Returns the live map the callback writes to, not a copy.
            return urlIndexMap;
        }
    }

    public ArrayList<HomeDataItem> getData() {
        return HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, "22");
    }

    @Override
    public int getItemCount() {
        List<HomeDataItem> list = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType
                .HOME_PAGE, "22");
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        ArrayList<HomeDataItem> list = getData();
        // A null or empty list, or a position past its end, gives id 0 instead of a failure.
        if (list == null || list.isEmpty() || position >= list.size()) return 0;
        return list.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        List<HomeDataItem> list = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType
                .HOME_PAGE, "22");
        if (list != null && position < list.size()) {
            HomeDataItem item = list.get(position);
            // Pinned wins over type, so a pinned item of type 4 still becomes CARD_VIDEO_LAST.
            if (item.pinned) return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            // Types 4 and 1004 both map to the short-video card.
            if (item.type == 4 ||
                    item.type == 1004)
                return BaseCard.CardType
                        .CARD_VIDEO_SHORT
                        .ordinal();

            if (item.type == 1026)
                return BaseCard.CardType
                        .CARD_UPLOAD_SHORT_VIDEO
                        .ordinal();

            if (item.type == 1020)
                return BaseCard.CardType.CARD_BANNER_ITEM.ordinal();
        }
        // Unknown types, a null list and out-of-range positions end up here.
        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null || holder.itemView == null) return;
        Object object = holder.itemView.getTag(R.id.card_id);
        // Views without a BaseCard under R.id.card_id are left unbound.
        if (object == null || !(object instanceof BaseCard)) return;
        BaseCard card = (BaseCard) object;
        // A HomeVideoShortCard gets the loader, display type 4, the shared callback and the flag
        // and state set by setCardFlags.
        if (card instanceof VideoLastCard) {
            ((VideoLastCard) card).loadState = lastCardState;
        } else if (card instanceof HomeVideoShortCard) {
            ((HomeVideoShortCard) card).actionHelper = this.loader;
            ((HomeVideoShortCard) card).displayType = 4;
            ((HomeVideoShortCard) card).dataProvider = videoCallback;
            ((HomeVideoShortCard) card).cardFlag = cardFlag;
            ((HomeVideoShortCard) card).cardState = cardState;
        }
        // Every bound card gets the current cardCallback, which is null until setCardCallback is
        // called.
        card.setListener(cardCallback);

        // This check is separate from the chain above, so a VideoShortCard gets the player
        // settings whatever that chain did.
        if (card instanceof VideoShortCard) {
            ((VideoShortCard) card).playerConfig = loader;
            ((VideoShortCard) card).defaultState = defaultState;
            ((VideoShortCard) card).currentState = currentState;
            ((VideoShortCard) card).commentEnabled = true;
            ((VideoShortCard) card).showLikeInfo = false;
        }
        card.visibilityChecker = visibilityPolicy;
        card.handler = AppUtils.getMainHandler(context);
        // The page key "22" goes with the bind, the same key the list is read under.
        card.bindViewHolder(holder, position, context, "22");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the ordinal that getItemViewType returned, so values()[viewType] gives back
        // the same card type.
        BaseCard card = CardFactory.createCard(BaseCard.CardType.values()[viewType]);
        return card.createViewHolder(parent, viewType, context, "22");
    }

    @Override
    public void onDataChanged() {
        // Redraws everything, since all rows are read from the manager at the time they are asked
        // for.
        notifyDataSetChanged();
    }

    public void setCardCallback(VideoCardCallback cb) {
        cardCallback = cb;
    }

    public void setCardFlags(byte flag, byte state) {
        // Both values reach a HomeVideoShortCard only when it is next bound.
        cardFlag = flag;
        cardState = state;
    }

    public void setDefaultState(int state) {
        this.defaultState = state;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // A payload bind updates the card in place, so a state change does not rebind the whole
        // row.
        if (payloads != null && !payloads.isEmpty()) {
            Object object = holder.itemView.getTag(R.id.card_id);
            if (object == null || !(object instanceof BaseCard)) return;
            BaseCard card = (BaseCard) object;
            // The handler is refreshed on every payload bind, even for cards that are not
            // VideoShortCard.
            card.handler = AppUtils.getMainHandler(context);
            if (card instanceof VideoShortCard) {
                VideoShortCard.VideoShortCardHolder holder1 = (VideoShortCard.VideoShortCardHolder) holder;
                // Only the first payload is read; it is cast to StateChangePayload and its
                // previous and new states are passed to updateState.
                VideoShortFra.StateChangePayload updateData = (VideoShortFra.StateChangePayload) payloads.get(0);
                ((VideoShortCard) card).updateState(holder1, updateData.previousState, updateData.newState);
            }
        }else {
            // With no payloads, the full bind sets up the card from the stored fields.
            onBindViewHolder(holder, position);
        }
    }
}
