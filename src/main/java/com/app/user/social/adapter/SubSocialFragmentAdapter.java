/*
 * Grid adapter for a social sub-page. Its items are read on every query from the shared
 * HomePageDataMgr list under the fixed key "71". The item type picks the card: pinned items become
 * VideoLastCard, type 1 beam videos, 5 PK videos, 1020 banners, 1058 titles, 1059 playground
 * entries, and everything else an undefined card. Only type 1 takes a single column. Binding gives
 * beam cards the shot-forwarding callback, VideoLastCard the last onItemChanged position, and
 * PkVideoCard the SocialApi from setListener, so setListener has to run before the first bind for
 * PK cards to receive it.
 */
package com.app.user.social.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppUtils;
import app.homepage.card.CardFactory;
import app.homepage.card.NoOpCardListener;
import app.homepage.card.VideoPlayCallback;
import app.homepage.data.HomeDataItem;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.VideoLastCard;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.livesdk.R;
import app.log2.CommonStrings;
import app.social.api.SocialApi;
import app.social.card.PkVideoCard;
import com.app.user.social.card.SocialBeamVideoCard;

import java.util.ArrayList;
import java.util.List;

public class SubSocialFragmentAdapter extends AbsRecyclerViewAdapter
        implements HomePageDataMgr.DataChangeListener {
    public VideoPlayCallback cardListener;
    public Context context;
    /**
     * Last position from onItemChanged. It becomes a VideoLastCard's loadState on bind.
     */
    public int cardPosition = 0;
    /**
     * Null until setListener is called. It is given to each PkVideoCard as cardData on bind.
     */
    public SocialApi listener;

    public SubSocialFragmentAdapter(Context context) {
        this.context = context;
        // Ids come from getItemId, which returns each item's hashCode.
        setHasStableIds(true);
        // Extends NoOpCardListener and overrides only onVideoShot, which forwards to
        // itemClickListener when one is set.
        cardListener = new NoOpCardListener() {
            @Override
            public void onVideoShot(VideoDataInfo video, Bitmap bm, int pos) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(video, bm, pos);
                }
            }
        };
    }

    @Override
    public void onItemChanged(int position) {
        cardPosition = position;
    }

    @Override
    public void onDataChanged() {
        notifyDataSetChanged();
    }

    public void clearCache() {
        // Removes key "71" from homePageCaches and, through CommonStrings.clearPageEntry, from
        // liveRoomCaches. Unlike the other adapters' clearCache, it then refreshes the view at
        // once.
        HomePageDataMgr.Holder.INSTANCE.homePageCaches.remove("71");
        HomePageDataMgr mgr = HomePageDataMgr.Holder.INSTANCE;
        CommonStrings.clearPageEntry(mgr.liveRoomCaches, "71", mgr, "71", "71");

        notifyDataSetChanged();
    }

    /**
     * 获取数据
     */
    public ArrayList<HomeDataItem> getData() {
        return HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, "71");
    }

    @Override
    public int getItemCount() {
        ArrayList<HomeDataItem> data = getData();
        // A missing list counts as zero items.
        return data != null ? data.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // There is no null or range check here, so the position must exist in the current list.
        List<HomeDataItem> items = getData();
        HomeDataItem item = items.get(position);
        return item.hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<HomeDataItem> data = getData();
        // Missing data or a position past the end maps to the undefined card type.
        if (data == null || position >= data.size()) {
            return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
        }
        HomeDataItem item = data.get(position);
        // pinned is checked first. For example, a pinned item of type 5 becomes a VideoLastCard,
        // and the same item unpinned becomes a PK video card.
        if (item.pinned) {
            return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
        } else if (item.type == 1) {
            return BaseCard.CardType.CARD_SOCIAL_BEAM_VIDEO.ordinal();
        } else if (item.type == 5) {
            return BaseCard.CardType.CARD_SOCIAL_PK_VIDEO.ordinal();
        } else if (item.type == 1020) {
            return BaseCard.CardType.CARD_BANNER_ITEM.ordinal();
        } else if (item.type == 1058) {
            return BaseCard.CardType.CARD_SOCIAL_TITLE_ITEM.ordinal();
        } else if (item.type == 1059) {
            return BaseCard.CardType.CARD_SOCIAL_PLAYGROUND_ITEM.ordinal();
        }
        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets the span lookup, so the layout manager must be set before
        // the adapter is attached.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // items of type 1 take one column, everything else the full row
                    List<HomeDataItem> data = getData();
                    if (data == null
                            || position < 0
                            || position >= data.size()
                            || data.get(position).type != 1) {
                        return 2;
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View v = holder != null ? holder.itemView : null;
        if (v != null) {
            Object holderObj = v.getTag(R.id.card_id);
            if (holderObj != null && (holderObj instanceof BaseCard)) {
                BaseCard card = (BaseCard) holderObj;
                // Only the first matching branch applies, and then every card gets the visibility
                // policy, the main handler and key "71".
                if (card instanceof SocialBeamVideoCard) {
                    ((SocialBeamVideoCard) card).dataProvider = cardListener;
                } else if (card instanceof VideoLastCard) {
                    ((VideoLastCard) card).loadState = cardPosition;
                } else if (card instanceof PkVideoCard) {
                    ((PkVideoCard) card).cardData = listener;
                }
                card.visibilityChecker = visibilityPolicy;
                card.handler = AppUtils.getMainHandler(context);
                card.bindViewHolder(holder, position, context, "71");
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a CardType ordinal and must index a value in CardType.values().
        BaseCard.CardType cardType = BaseCard.CardType.values()[viewType];
        BaseCard card = CardFactory.createCard(cardType);
        return card.createViewHolder(parent, viewType, context, "71");
    }

    /**
     * Affects only PK cards bound after this call, because the value is handed out in
     * onBindViewHolder.
     */
    public void setListener(SocialApi listener) {
        this.listener = listener;
    }
}
