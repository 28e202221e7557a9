/*
 * Backs a RecyclerView of search cards without keeping a list of its own: each count, id, type and
 * span lookup fetches the item list again from the shared HomePageDataMgr singleton (HOME_PAGE,
 * key "50"). getItemViewType turns each item into a BaseCard.CardType ordinal, onCreateViewHolder
 * turns that ordinal back into a card through AppUtils.createCard, and onBindViewHolder finds the
 * card again in the item view's R.id.card_id tag. As the manager's DataChangeListener,
 * onDataChanged redraws the whole list and onItemChanged stores a position that reaches
 * VideoLastCard on later binds. setFlags only affects cards created after it is called, and only
 * when the context is a SearchActivity.
 */
package com.app.search.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.VideoListLoader;
import app.homepage.data.HomeDataItem;
import app.share.SupportHelper;
import app.search.callback.VideoInfoListener;
import app.log2.CommonStrings;
import app.image.AppUtils;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.SearchCommonCard;
import com.app.homepage.view.card.SearchGameCard;
import com.app.homepage.view.card.SearchInterestCard;
import com.app.homepage.view.card.VideoLastCard;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.search.activity.SearchActivity;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;

public class SearchDataAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {

    public Context context;
    /**
     * Last position reported through onItemChanged, starting at 0; it is copied into
     * VideoLastCard.loadState on each bind.
     */
    public int tabPosition = 0;
    public VideoInfoListener listener;

    public VideoListLoader reportParams;
    /**
     * Set through setFlags and copied into each new card's cardFlag and cardState, but only when
     * the context is a SearchActivity; both stay 0 until then.
     */
    public byte firstFlag, secondFlag;

    public SearchDataAdapter(Context context, VideoListLoader reportParams) {
        this.context = context;
        this.reportParams = reportParams;
        // With stable ids, RecyclerView matches views across notifyDataSetChanged using getItemId,
        // which here is the item's hashCode. Two items with equal hashes therefore share an id.
        setHasStableIds(true);
    }

    public void setListener(VideoInfoListener listener) {
        this.listener = listener;
    }

    /**
     * For each of the seven keys, drops the entry from homePageCaches and hands liveRoomCaches
     * with the same key to CommonStrings.clearPageEntry. Every step fetches the same singleton
     * again, so mgr1 to mgr7 are one object. The list this adapter shows ("50") is among the keys
     * cleared.
     */
    public void reloadCaches() {
        HomePageDataMgr mgr1 = HomePageDataMgr.Holder.INSTANCE;
        mgr1.homePageCaches.remove("50");
        CommonStrings.clearPageEntry(mgr1.liveRoomCaches, "50", mgr1, "50", "50");
        HomePageDataMgr mgr2 = HomePageDataMgr.Holder.INSTANCE;
        mgr2.homePageCaches.remove("43");
        CommonStrings.clearPageEntry(mgr2.liveRoomCaches, "43", mgr2, "43", "43");
        HomePageDataMgr mgr3 = HomePageDataMgr.Holder.INSTANCE;
        mgr3.homePageCaches.remove("45");
        CommonStrings.clearPageEntry(mgr3.liveRoomCaches, "45", mgr3, "45", "45");
        HomePageDataMgr mgr4 = HomePageDataMgr.Holder.INSTANCE;
        mgr4.homePageCaches.remove("46");
        CommonStrings.clearPageEntry(mgr4.liveRoomCaches, "46", mgr4, "46", "46");
        HomePageDataMgr mgr5 = HomePageDataMgr.Holder.INSTANCE;
        mgr5.homePageCaches.remove("47");
        CommonStrings.clearPageEntry(mgr5.liveRoomCaches, "47", mgr5, "47", "47");
        HomePageDataMgr mgr6 = HomePageDataMgr.Holder.INSTANCE;
        mgr6.homePageCaches.remove("48");
        CommonStrings.clearPageEntry(mgr6.liveRoomCaches, "48", mgr6, "48", "48");
        HomePageDataMgr mgr7 = HomePageDataMgr.Holder.INSTANCE;
        mgr7.homePageCaches.remove("57");
        CommonStrings.clearPageEntry(mgr7.liveRoomCaches, "57", mgr7, "57", "57");
    }

    public ArrayList<HomeDataItem> getData() {
        // May return null; getItemCount and getItemViewType treat null as an empty list.
        return HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, "50");
    }

    @Override
    public int getItemCount() {
        // Fetched fresh on every call, so the count always follows the manager's current list; a
        // null list counts as 0 rows.
        ArrayList<HomeDataItem> data = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, "50");
        if(data != null) {
            return data.size();
        }
        else
            return 0;
    }

    @Override
    public long getItemId(int position) {
        // Has no null or range check, so it depends on RecyclerView only asking for positions
        // below getItemCount.
        return HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, "50").get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<HomeDataItem> data = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, "50");
        if(data != null && position < data.size()) {
            HomeDataItem homeItemInfo = data.get(position);

            // Pinned is tested before type, so a pinned item always becomes a VideoLastCard
            // whatever its type code.
            if (homeItemInfo.pinned) {
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            }

            // Several codes share a card: 1039 and 1045 both give CARD_SEARCH_GAME, and 1040 to
            // 1042 all give CARD_SEARCH_COMMON. For example, an unpinned item of type 1041 is
            // drawn as a common search card.
            if (homeItemInfo.type == 1) {
                return BaseCard.CardType.CARD_SEARCH_INTEREST.ordinal();

            }
            else if (homeItemInfo.type == 1060) {

                return BaseCard.CardType.CARD_FEATURE_SUB_TAG_ITEM.ordinal();
            }
            else if (homeItemInfo.type == 1038) {

                return BaseCard.CardType.CARD_SEARCH_GLOBAL.ordinal();
            }
            else if(homeItemInfo.type == 1039) {
                return BaseCard.CardType.CARD_SEARCH_GAME.ordinal();
            } else if(homeItemInfo.type == 1045) {
                return BaseCard.CardType.CARD_SEARCH_GAME.ordinal();
            } else if(homeItemInfo.type == 1040) {
                return BaseCard.CardType.CARD_SEARCH_COMMON.ordinal();
            } else if(homeItemInfo.type == 1041) {
                return BaseCard.CardType.CARD_SEARCH_COMMON.ordinal();
            }else if(homeItemInfo.type == 1042) {
                return BaseCard.CardType.CARD_SEARCH_COMMON.ordinal();
            }else if(homeItemInfo.type == 1043) {
                return BaseCard.CardType.CARD_SEARCH_TITLE_ITEM.ordinal();
            }else if (homeItemInfo.type == 1050){
                return BaseCard.CardType.CARD_SEARCH_TOPIC_FLOW_ITEM.ordinal();
            }

        }
        // Reached for a null list, a position outside the list, or any type code not matched
        // above.
        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Spans are only set for a GridLayoutManager; any other layout manager leaves the spans
        // alone.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) layoutManager;
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    ArrayList<HomeDataItem> data = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, "50");
                    // Positions outside the current list, including negative ones, fall through to
                    // the full 3 spans.
                    if(data != null && position >= 0 && position < data.size()) {
                        HomeDataItem homeItemInfo = data.get(position);
                        // Type-1 items take 1 span and everything else takes 3. With three
                        // columns, that puts interest items three to a row while every other card
                        // fills a whole row.
                        if (homeItemInfo.type == 1) {
                            return 1;
                        }
                    }
                    return 3;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null && holder.itemView != null) {
            // Only views tagged with a BaseCard are bound; any other holder is left untouched.
            Object tag = holder.itemView.getTag(R.id.card_id);
            if (tag != null && tag instanceof BaseCard) {
                BaseCard baseCard = (BaseCard) tag;

                // These fields are set again on every bind, not at creation, so recycled cards
                // pick up the current listener, tabPosition and reportParams.
                if(baseCard instanceof VideoLastCard) {
                    ((VideoLastCard)baseCard).loadState = tabPosition;
                }
                else if(baseCard instanceof SearchGameCard) {
                    ((SearchGameCard)baseCard).videoClickListener = listener;
                }
                else if(baseCard instanceof SearchCommonCard) {
                    ((SearchCommonCard)baseCard).videoClickListener = listener;
                }
                else if (baseCard instanceof SearchInterestCard) {
                    ((SearchInterestCard)baseCard).videoClickListener = listener;
                    ((SearchInterestCard)baseCard).playConfig = reportParams;
                }
                // Each card gets the main-thread handler, and then binds itself with the same "50"
                // key the adapter reads from.
                baseCard.handler = SupportHelper.getMainHandler(context);
                baseCard.bindViewHolder(holder, position, context, "50");
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the ordinal returned by getItemViewType, so values()[viewType] recovers the
        // CardType. A value outside the enum would throw ArrayIndexOutOfBoundsException.
        BaseCard baseCard = AppUtils.createCard(BaseCard.CardType.values()[viewType]);
        // Outside SearchActivity, new cards keep whatever cardFlag and cardState createCard gave
        // them.
        if (context instanceof SearchActivity) {
            baseCard.cardFlag = firstFlag;
            baseCard.cardState = secondFlag;
        }
        return baseCard.createViewHolder(parent, viewType, context, "50");
    }

    @Override
    public void onItemChanged(int position) {
        // Only stores the position; nothing is refreshed, so it takes effect on the next bind of a
        // VideoLastCard.
        tabPosition = position;
    }

    @Override
    public void onDataChanged() {
        // Redraws the whole list; because ids are stable, views whose items keep the same hashCode
        // can be reused.
        notifyDataSetChanged();
    }

    public void setFlags(byte f, byte s) {
        this.firstFlag = f;
        this.secondFlag = s;
    }

}
