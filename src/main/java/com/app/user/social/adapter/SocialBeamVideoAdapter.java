/*
 * Grid adapter whose items live in the shared HomePageDataMgr cache under the key "70", not in the
 * adapter. Every count, id, type and span query reads that list again, so onDataChanged only has
 * to redraw. Pinned items become a VideoLastCard, item type 1 a beam video card and everything
 * else an undefined card. CardFactory builds each card. onBindViewHolder finds the card again
 * through the R.id.card_id tag on the item view and passes it its inputs before binding. Video
 * shots from beam cards go to the inherited item click listener.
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
import app.homepage.card.VideoPlayCallback;
import app.homepage.data.HomeDataItem;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.VideoLastCard;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.livesdk.R;
import com.app.user.social.card.SocialBeamVideoCard;
import com.app.view.ListAnimImageView;

import java.util.ArrayList;
import java.util.List;

public class SocialBeamVideoAdapter extends AbsRecyclerViewAdapter
        implements HomePageDataMgr.DataChangeListener {
    public String dataKey;// 缓存用的key
    public VideoPlayCallback cardListener;
    public Context context;
    /**
     * Last position reported through onItemChanged. It is handed to a VideoLastCard as loadState
     * on the next bind.
     */
    public int cardPosition = 0;

    public SocialBeamVideoAdapter(Context context) {
        this.context = context;
        this.dataKey = "70";
        // Ids come from getItemId, which returns each item's hashCode.
        setHasStableIds(true);
        // Only onVideoShot does anything. It passes the video, bitmap and position to
        // itemClickListener when one is set, and does nothing when it is null.
        cardListener = new VideoPlayCallback() {
            @Override
            public void onAnimationStart(ListAnimImageView.ImageRequestInfo ev) {
            }

            @Override
            public void onCardDataChanged(HomeDataItem item, int position) {
            }

            @Override
            public void onVideoShot(VideoDataInfo video, Bitmap bm, int pos) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(video, bm, pos);
                }
            }
        };
    }

    @Override
    public void onDataChanged() {
        // Nothing is copied locally, so a full refresh shows whatever the cache now holds.
        notifyDataSetChanged();
    }

    public void clearCache() {
        // Removes this adapter's category from the shared cache. It does not notify the view
        // itself.
        HomePageDataMgr.Holder.INSTANCE.removeCategory(dataKey);
    }

    /**
     * 获取数据
     */
    public ArrayList<HomeDataItem> getData() {
        return HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, dataKey);
    }

    @Override
    public int getItemCount() {
        ArrayList<HomeDataItem> data = getData();
        // A missing list counts as zero items.
        return data != null ? data.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Unlike getItemCount, this has no null or range check, so the position must be valid for
        // the current list.
        List<HomeDataItem> items = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, dataKey);
        HomeDataItem item = items.get(position);
        return item.hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<HomeDataItem> data = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, dataKey);
        // Missing data or a position past the end maps to the undefined card type.
        if (data == null || position >= data.size()) {
            return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
        }
        HomeDataItem item = data.get(position);
        // pinned is checked before type, so a pinned item of type 1 still gets a VideoLastCard.
        if (item.pinned) {
            return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
        } else if (item.type == 1) {
            return BaseCard.CardType.CARD_SOCIAL_BEAM_VIDEO.ordinal();
        }
        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets a span lookup and other layout managers are left alone, so
        // the layout manager has to be set before the adapter is attached.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The span looks only at type and ignores pinned, so a pinned type-1 item is drawn as
            // a VideoLastCard yet takes one column. Returning 2 fills the row only when the grid's
            // span count is 2.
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
        // A holder whose item view has no BaseCard tag under R.id.card_id is left unbound.
        View v = holder != null ? holder.itemView : null;
        if (v != null) {
            Object holderObj = v.getTag(R.id.card_id);
            if (holderObj != null && (holderObj instanceof BaseCard)) {
                BaseCard card = (BaseCard) holderObj;
                // Beam cards get the callback that forwards video shots. A VideoLastCard gets the
                // last onItemChanged position as its loadState.
                if (card instanceof SocialBeamVideoCard) {
                    card.dataProvider = cardListener;
                } else if (card instanceof VideoLastCard) {
                    ((VideoLastCard) card).loadState = cardPosition;
                }
                card.visibilityChecker = visibilityPolicy;
                // Every card gets the main-thread handler for this context, along with the
                // adapter's visibility policy.
                card.handler = AppUtils.getMainHandler(context);
                card.bindViewHolder(holder, position, context, dataKey);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a CardType ordinal from getItemViewType, so values()[viewType] recovers the
        // enum. The value must be within the enum's range.
        BaseCard.CardType cardType = BaseCard.CardType.values()[viewType];
        BaseCard card = CardFactory.createCard(cardType);
        return card.createViewHolder(parent, viewType, context, dataKey);
    }

    @Override
    public void onItemChanged(int position) {
        // The position is only stored here. It takes effect the next time a VideoLastCard is
        // bound.
        cardPosition = position;
    }
}
