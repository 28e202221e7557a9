/*
 * Feeds a RecyclerView from the home-page item list kept under category "10" in the shared
 * HomePageDataMgr instance, which is asked again on every count, id, type and bind call instead of
 * keeping a copy. getItemViewType maps each item to a BaseCard.CardType ordinal,
 * onCreateViewHolder turns that ordinal back into a card through CardFactory, and onBindViewHolder
 * takes the card from the view's tag, sets it up by subclass and binds it. After binding, the
 * videos or feed payloads of some card kinds are recorded in listCache without duplicates. As a
 * DataChangeListener it redraws everything on onDataChanged and keeps the latest load status from
 * onItemChanged for the cards that show it.
 */
package com.app.user.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.VideoListLoader;
import app.homepage.data.HomeDataItem;
import app.homepage.card.CardFactory;
import app.homepage.card.VideoCardCallback;
import app.homepage.card.VideoPlayCallback;
import app.config.AppUtils;
import app.log2.CommonStrings;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.FeedTopItemCard;
import com.app.homepage.view.card.FlavorInsImgCard;
import com.app.homepage.view.card.FlavorInsVideoCard;
import com.app.homepage.view.card.FlavorShortVideoCard;
import com.app.homepage.view.card.VideoCheezFollowCard;
import com.app.homepage.view.card.VideoFollowCard;
import com.app.homepage.view.card.VideoFollowRecommendCard;
import com.app.homepage.view.card.VideoLastCard;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.livesdk.R;
import com.app.view.ListAnimImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VideoFollowAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {
    /**
     * Last status reported through onItemChanged; it is copied into VideoLastCard.loadState on
     * bind, and any value other than 0 makes a bound FeedTopItemCard drop its refresh animation.
     */
    public int status = 1;
    /**
     * Set by setCardSize and copied onto each card created afterwards as cardFlag and cardState;
     * cards that already exist keep their old values.
     */
    public byte cardWidth, cardHeight;
    /**
     * Keyed by HomeDataItem.type; each list holds VideoDataInfo entries that differ by vid, or
     * FeedBO entries that differ by feed id, and it is filled during binding.
     */
    public Map<Integer, List<Object>> listCache = new HashMap<>();

    public VideoFollowAdapter(Context context, VideoListLoader presenter) {
        this.context = context;
        this.presenter = presenter;
        // Ids come from each item's hashCode in getItemId, so RecyclerView can match rows across
        // the full notifyDataSetChanged refreshes this adapter sends.
        setHasStableIds(true);
    }
    /**
     * Handed to every bound card through setListener; it stays null until setCardListener is
     * called.
     */
    public VideoCardCallback cardListener = null;
    /**
     * Only onVideoShot does work. It forwards the card's click, with its snapshot bitmap, to
     * itemClickListener when one is set.
     */
    public VideoPlayCallback cardCallback = new VideoPlayCallback() {
        @Override
        public void onAnimationStart(ListAnimImageView.ImageRequestInfo requestInfo) {

        }
        @Override
        public void onCardDataChanged(HomeDataItem item, int newStartPos) {

        }

        @Override
        public void onVideoShot(VideoDataInfo videoInfo, Bitmap bitmap, int position) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(videoInfo, bitmap, position);
            }
        }
    };
    public Context context;
    public VideoListLoader presenter;

    public void setCardListener(VideoCardCallback cardListener) {
        this.cardListener = cardListener;
    }

    // Drops the cached data of the "10" and "59" categories
    public void refreshCaches() {
        HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
        dataMgr.homePageCaches.remove("10");
        CommonStrings.clearPageEntry(dataMgr.liveRoomCaches, "10", dataMgr, "10", "10");
        dataMgr = HomePageDataMgr.Holder.INSTANCE;
        dataMgr.homePageCaches.remove("59");
        CommonStrings.clearPageEntry(dataMgr.liveRoomCaches, "59", dataMgr, "59", "59");
    }

    public List<HomeDataItem> getData() {
        // Asks the data manager on each call, so the span lookup sees the same list as
        // getItemCount.
        return HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE,"10");
    }

    @Override
    public int getItemCount() {
        ArrayList<HomeDataItem> data = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE,"10");
        // A missing list counts as empty, so the RecyclerView shows no rows.
        return data != null ? data.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        HomeDataItem item = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE,"10").get(position);
        return item.hashCode();
    }

    @Override
    public int getItemViewType(int position) {

        ArrayList<HomeDataItem> data = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE,"10");
        // A missing list or a position past the end falls back to the undefined card type instead
        // of reading the list.
        if (data == null || position >= data.size()) return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
        HomeDataItem item = data.get(position);

        // A pinned item always becomes CARD_VIDEO_LAST whatever its type, so this check has to
        // come before the type checks.
        if(item.pinned) {
            return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
        }
        else {
            // Type 1 splits on rank: rank 1 gives CARD_RECOMMEND_LIVE and any other rank gives
            // CARD_VIDEO_FOLLOW, so type 1 with rank 3 becomes a follow card.
            if(item.type == 1) {
                if(item.rank == 1) {
                    return BaseCard.CardType.CARD_RECOMMEND_LIVE.ordinal();
                }
                else {
                    return BaseCard.CardType.CARD_VIDEO_FOLLOW.ordinal();
                }
            }
            else if(item.type == 1003) {
                return BaseCard.CardType.CARD_INS_IMG.ordinal();
            }
            else if(item.type == 1004) {
                return BaseCard.CardType.CARD_INS_VIDEO.ordinal();
            }
            else if (item.type == 1049) {
                return BaseCard.CardType.CARD_FOLLOW_TITLE_ITEM.ordinal();
            } else if (item.type == 4) {
                return BaseCard.CardType.CARD_FOLLOW_SHORT_VIDEO.ordinal();
            } else if (item.type == 1031) {
                return BaseCard.CardType.CARD_FOLLOW_HEAD_ITEM.ordinal();
            } else if (item.type == 1047 || item.type == 1051) {
                // Types 1047 and 1051 share this one card type.
                return BaseCard.CardType.CARD_SEARCH_TOPIC_FLOW_ITEM.ordinal();
            } else if (item.type == 1048) {
                return BaseCard.CardType.CARD_FOLLOW_TOPIC_VIDEO_ITEM.ordinal();
            } else if (item.type == 1063) {
                return BaseCard.CardType.CARD_FOLLOW_EMPTY_LIVE.ordinal();
            } else {
                // Any type not listed above, such as 2, maps to the undefined card type.
                return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if ((layoutManager instanceof GridLayoutManager)) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    List<HomeDataItem> dataList = getData();
                    if (dataList != null && position >= 0 && position < dataList.size()) {
                        // Type 1 items take one span and every other item takes two; positions
                        // outside the list also take two.
                        return dataList.get(position).type == 1 ?  1 : 2;
                    }
                    return 2;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder == null || holder.itemView == null)
            return;
        // The card object is stored on the item view's tag under R.id.card_id; a view whose tag is
        // not a BaseCard gets no binding.
        Object obj = holder.itemView.getTag(R.id.card_id);
        if (obj != null && obj instanceof BaseCard) {
            BaseCard card = (BaseCard) obj;
            // Settings for each subclass are applied before card.bindViewHolder is called below.
            if (card instanceof VideoFollowCard || card instanceof VideoFollowRecommendCard|| card instanceof VideoCheezFollowCard) {
                // Routes the card's snapshot click to cardCallback, which passes it on to
                // itemClickListener.
                card.dataProvider = cardCallback;
            }
            else if(card instanceof VideoLastCard) {
                ((VideoLastCard)card).loadState = status;
            }
            else if(card instanceof FlavorInsImgCard) {
                ((FlavorInsImgCard)card).commentStyle = 1;
            }
            else if(card instanceof FlavorInsVideoCard) {
                FlavorInsVideoCard videocard = (FlavorInsVideoCard)card;
                videocard.commentStyle = 1;
                videocard.videoListLoader = presenter;
            }
            else if(card instanceof  FeedTopItemCard) {
                FeedTopItemCard feedTopCard = (FeedTopItemCard) card;
                feedTopCard.cardStyle = 1;
                // When status is 0 a running refresh animation is left alone; any other status
                // cancels it and clears the reference.
                boolean isIdle = status == 0;
                if(!isIdle && feedTopCard.refreshAnimation != null) {
                    feedTopCard.refreshAnimation.cancel();
                    feedTopCard.refreshAnimation = null;
                }
            }
            else if(card instanceof FlavorShortVideoCard) {
                FlavorShortVideoCard videocard = (FlavorShortVideoCard)card;
                videocard.commentStyle = 1;
                videocard.playerParams = presenter;
            }
            // These shared settings reach every card kind, after its subclass fields have been
            // set.
            card.setListener(cardListener);
            card.visibilityChecker = visibilityPolicy;
            card.handler = AppUtils.getMainHandler(context);
            card.bindViewHolder(holder, position, context, "10");
        }

        // A second pass over the same card records what it showed in listCache, keyed by the
        // item's type.
        if (obj != null && obj instanceof BaseCard) {
            BaseCard card = (BaseCard) obj;
            HomeDataItem item = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE,"10").get(position);
            if (item != null) {
                if (card instanceof VideoFollowCard || card instanceof VideoCheezFollowCard) {
                    // The list for this type is created on first use, so later binds append to it.
                    List<Object> cacheList = listCache.get(item.type);
                    if (cacheList == null) {
                        cacheList = new ArrayList<>();
                        listCache.put(item.type, cacheList);
                    }
                    // Remember each video of this item type only once
                    if (item.videos != null && !item.videos.isEmpty()) {
                        for (VideoDataInfo videoInfo : item.videos) {
                            if (videoInfo == null) {
                                return;
                            }

                            // A linear scan looks for a cached video with the same vid;
                            // TextUtils.equals treats two null vids as equal, so only one video
                            // with a null vid is kept per type.
                            boolean isExist = false;
                            Iterator<Object> cacheIterator = cacheList.iterator();

                            while (cacheIterator.hasNext()) {
                                Object o = cacheIterator.next();
                                if (o != null && o instanceof VideoDataInfo && TextUtils.equals(((VideoDataInfo) o).getVid(), videoInfo.getVid())) {
                                    isExist = true;
                                    break;
                                }
                            }

                            if (!isExist) {
                                cacheList.add(videoInfo);
                            }
                        }
                    }
                } else if (card instanceof FlavorInsImgCard) {
                    // Image, video and short-video feed cards store their FeedBO payload through
                    // cacheFeedItem instead of a video list.
                    this.cacheFeedItem(item);
                } else if (card instanceof FlavorInsVideoCard) {
                    this.cacheFeedItem(item);
                } else if (card instanceof FlavorShortVideoCard) {
                    this.cacheFeedItem(item);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the ordinal that getItemViewType returned, so it indexes CardType.values()
        // directly and both methods must keep using ordinal.
        BaseCard.CardType type = BaseCard.CardType.values()[viewType];
        BaseCard card = CardFactory.createCard(type);
        // Size values from setCardSize are set on the card before its holder is built.
        card.cardFlag = cardWidth;
        card.cardState = cardHeight;
        RecyclerView.ViewHolder viewHolder = card.createViewHolder(parent, viewType, context, "10");

        return viewHolder;
    }

    @Override
    public void onItemChanged(int status) {
        CommonStrings.concat(" status = ", String.valueOf(status));
        // Only the stored value changes; cards pick it up the next time they are bound.
        this.status = status;
    }

    @Override
    public void onDataChanged() {
        // Every data change causes a full rebind; no per-item notifications are sent.
        notifyDataSetChanged();
    }

    // Remembers the item's feed only once per item type
    public final void cacheFeedItem(HomeDataItem item) {
        // The type's list is created even when the payload turns out not to be a FeedBO, so an
        // empty entry can exist for that type.
        List<Object> cacheList = listCache.get(item.type);
        if (cacheList == null) {
            cacheList = new ArrayList<>();
            listCache.put(item.type, cacheList);
        }

        // Items without a FeedBO payload add nothing.
        if (item.payload == null || !(item.payload instanceof FeedBO)) {
            return;
        }
        FeedBO feedBO = (FeedBO)item.payload;
        boolean isExist = false;
        for (Object obj :
                cacheList) {
            // Two feeds count as the same when TextUtils.equals matches their ids; for example,
            // binding feed "a1" a second time under type 1003 leaves the list unchanged.
            if (obj != null && obj instanceof FeedBO && TextUtils.equals(((FeedBO) obj).getFeedId(), feedBO.getFeedId())) {
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            cacheList.add(feedBO);
        }
    }

    /**
     * Only cards built by later onCreateViewHolder calls receive these values.
     */
    public void setCardSize(byte cardW, byte cardH) {
        cardWidth = cardW;
        cardHeight = cardH;
    }
}
