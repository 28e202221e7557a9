/*
 * Shows the home-page item list that the shared HomePageDataMgr singleton stores under page key
 * "31". The adapter keeps no list of its own and re-reads it from the manager for every count, id,
 * type, span and bind call. Each item is mapped to a card type: pinned items use the video-last
 * card, and item types 1, 1020 and 1034 use the country, banner and head cards. On binding,
 * country cards get videoCardListener and the padding bytes, and head cards get headCardListener.
 * When the manager reports a change, the whole list is refreshed.
 */
package com.app.user.global.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.homepage.card.VideoPlayCallback;
import app.homepage.data.HomeDataItem;
import app.image.AppUtils;
import app.share.SupportHelper;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.GlobalCountryCard;
import com.app.homepage.view.card.GlobalHeadCard;
import com.app.homepage.view.card.VideoLastCard;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.user.global.presenter.bo.CountryBo;
import com.app.user.global.view.GlobalVideoListActivity;
import com.app.view.ListAnimImageView;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class GlobalThreeAdapter extends AbsRecyclerViewAdapter
        implements HomePageDataMgr.DataChangeListener {
    /**
     * Set through onItemChanged and copied into VideoLastCard.loadState each time such a card is
     * bound; it starts at 1.
     */
    public int spanCount = 1;
    public Context context;
    /**
     * Both bytes are stored by setPadding and copied into GlobalCountryCard cardFlag and cardState
     * at bind time. setPadding does not refresh the list, so new values reach only cards bound
     * after the call.
     */
    public byte paddingLeft;
    public byte paddingTop;

    /**
     * Selects the category in HomePageDataMgr for every read and for clearData, and is passed to
     * each card on create and bind.
     */
    public String pageKey = "31";
    /**
     * Holds the time of the last head-card tap that opened a country list; headCardListener reads
     * it through SupportHelper.isExpired.
     */
    public long lastClickTime;

    public GlobalThreeAdapter(Context context) {
        this.context = context;
        // Ids come from each item's hashCode in getItemId.
        setHasStableIds(true);
    }

    @Override
    public void onItemChanged(int spanCount) {
        this.spanCount = spanCount;
    }

    public void clearData() {
        // Drops the whole category for pageKey from the shared manager; this method does not
        // notify the adapter itself.
        HomePageDataMgr.Holder.INSTANCE.removeCategory(pageKey);
    }

    /**
     * Returns the manager's list directly and can be null; the span lookup reads it on every call.
     */
    public ArrayList<HomeDataItem> getData() {
        return HomePageDataMgr.Holder.INSTANCE
                .getItemList(HomePageDataMgr.DataType.HOME_PAGE, pageKey);
    }


    @Override
    public int getItemCount() {
        ArrayList<HomeDataItem> itemList = HomePageDataMgr.Holder.INSTANCE
                .getItemList(HomePageDataMgr.DataType.HOME_PAGE, pageKey);
        // A missing list counts as zero items.
        if (null != itemList)
            return itemList.size();
        return 0;
    }

    @Override
    public long getItemId(int position) {
        ArrayList<HomeDataItem> itemList = HomePageDataMgr.Holder.INSTANCE
                .getItemList(HomePageDataMgr.DataType.HOME_PAGE,
                        pageKey);
        // RecyclerView asks for ids only at positions below getItemCount, which is zero while the
        // list is null.
        HomeDataItem homeDataItem = itemList.get(position);
        // The id follows the item's hash, so an item keeps its id across refreshes only while its
        // hash is unchanged.
        return homeDataItem.hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<HomeDataItem> itemList = HomePageDataMgr.Holder.INSTANCE
                .getItemList(HomePageDataMgr.DataType.HOME_PAGE,
                        pageKey);
        if (null != itemList) {
           if (position < itemList.size()) {
                HomeDataItem homeDataItem = itemList.get(position);
                // Pinned is tested first, so a pinned item of type 1 becomes CARD_VIDEO_LAST
                // rather than a country card.
                if (homeDataItem.pinned) {
                    return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
                }
                if (homeDataItem.type == 1) {
                    return BaseCard.CardType.CARD_VIDEO_GLOBAL_COUNTRY.ordinal();
                }
                else if (homeDataItem.type == 1020) {
                    return BaseCard.CardType.CARD_BANNER_ITEM.ordinal();
                }else if (homeDataItem.type == 1034) {
                    return BaseCard.CardType.CARD_GLOBAL_HEAD.ordinal();
                }
            }
        }
        // Other item types and positions past the end fall back to the base adapter's type.
        return super.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a grid layout gets the span lookup; other layout managers keep their default
        // sizing.
        if (!(manager instanceof GridLayoutManager))
            return;
        GridLayoutManager layoutManager = (GridLayoutManager) manager;
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                List<HomeDataItem> data = getData();
                if (null != data
                        && position >= 0
                        && position < data.size()) {
                    HomeDataItem homeDataItem = data.get(position);
                    // This tests only the type, so a pinned type-1 item is drawn as a
                    // VideoLastCard yet still takes one span.
                    if (homeDataItem.type == 1) {
                        return 1;
                    }
                }
                // Every other item, and any position outside the list, takes three spans.
                return 3;
            }
        });
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (null == holder || null == holder.itemView)
            return;
        Object tag = holder.itemView.getTag(R.id.card_id);
        // Only views that carry a BaseCard under the card_id tag are bound; any other view is left
        // as it is.
        if (null == tag || !(tag instanceof BaseCard))
            return;

        BaseCard card = (BaseCard) tag;
        if (card instanceof VideoLastCard) {
            ((VideoLastCard) card).loadState = spanCount;
        }
        if (card instanceof GlobalCountryCard) {
            ((GlobalCountryCard) card).dataProvider = videoCardListener;
            ((GlobalCountryCard) card).cardFlag = paddingLeft;
            ((GlobalCountryCard) card).cardState = paddingTop;
        }else if (card instanceof GlobalHeadCard) {
            ((GlobalHeadCard) card).countryClickListener = headCardListener;
        }

        // The main-thread handler is set before bindViewHolder, so it is already in place while
        // the card binds.
        card.handler = SupportHelper.getMainHandler(context);
        card.bindViewHolder(holder, position, context, pageKey);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the CardType ordinal returned by getItemViewType, so it is used to index
        // CardType.values().
        BaseCard card = AppUtils.createCard(BaseCard.CardType.values()[viewType]);
        return card.createViewHolder(parent, viewType, context, pageKey);
    }

    @Override
    public void onDataChanged() {
        // Any change in the manager rebinds the whole list.
        notifyDataSetChanged();
    }


    public void setPadding(byte paddingLeft, byte paddingTop) {
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
    }

    public GlobalHeadCard.OnCountryClickListener headCardListener = new GlobalHeadCard.OnCountryClickListener() {
        @Override
        public void onCountryClick(CountryBo countryBo) {
            if(countryBo == null) return;

            // A null country is ignored first. The tap is then dropped whenever
            // SupportHelper.isExpired returns true for the stored time.
            if(SupportHelper.isExpired(lastClickTime)) return;

            // The time is recorded before the activity starts, so a second tap in quick succession
            // is checked against it.
            lastClickTime = System.currentTimeMillis();

            GlobalVideoListActivity.start(context,countryBo);
        }
    };

    /**
     * Only onVideoShot does any work: it forwards the shot to itemClickListener, which is
     * inherited from the base adapter. The other two callbacks are empty.
     */
    public VideoPlayCallback videoCardListener = new VideoPlayCallback() {

        @Override
        public void onVideoShot(VideoDataInfo info, Bitmap bitmap, int position) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(info, bitmap, position);
            }
        }

        @Override
        public void onAnimationStart(ListAnimImageView.ImageRequestInfo animationUrl) {

        }

        @Override
        public void onCardDataChanged(HomeDataItem homeDataItem, int pos) {

        }
    };
}
