/*
 * Shows the home-page item list stored under the fixed key "16" in the shared HomePageDataMgr.
 * Like its sibling adapter, it reads that list anew for every count, id, type, span and bind call.
 * Pinned items become video-last cards and type-1 items become global video cards. On a grid,
 * type-1 items take one span and all others take two. Video cards report data changes through
 * videoCardListener, which collects each distinct video id into videoIds.
 */
package com.app.user.global.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.homepage.card.VideoCardCallback;
import app.homepage.card.VideoPlayCallback;
import app.homepage.data.HomeDataItem;
import app.image.AppUtils;
import app.share.SupportHelper;
import app.log2.CommonStrings;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.VideoGlobalCard;
import com.app.homepage.view.card.VideoLastCard;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.view.ListAnimImageView;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class VideoGlobalAdapter extends AbsRecyclerViewAdapter
        implements HomePageDataMgr.DataChangeListener {
    /**
     * Starts at 0 and is updated by onItemChanged. Its value is passed to VideoLastCard.loadState
     * when that card is bound.
     */
    public int spanCount = 0;
    public Context context;
    /**
     * This is the same singleton that the reads reach through Holder.INSTANCE; only clearData uses
     * this field.
     */
    public HomePageDataMgr dataMgr;
    /**
     * Holds distinct, non-empty video ids in the order they were first seen. clearData does not
     * empty it.
     */
    public List<String> videoIds = new ArrayList<>();

    public VideoGlobalAdapter(Context context) {
        this.context = context;
        dataMgr = HomePageDataMgr.Holder.INSTANCE;
        setHasStableIds(true);
    }

    @Override
    public void onItemChanged(int spanCount) {
        this.spanCount = spanCount;
    }

    /**
     * Clears the cached entries for key "16" but does not notify the adapter.
     */
    public void clearData() {
        dataMgr.homePageCaches.remove("16");
        // The key is removed from both the home page and the live room caches.
        CommonStrings.clearPageEntry(dataMgr.liveRoomCaches, "16", dataMgr, "16", "16");
    }

    public List<HomeDataItem> getData() {
        // Can return null; getSpanSize checks for it.
        List<HomeDataItem> itemList = HomePageDataMgr.Holder.INSTANCE
                .getItemList(HomePageDataMgr.DataType.HOME_PAGE, "16");
        return itemList;
    }

    @Override
    public int getItemCount() {
        ArrayList<HomeDataItem> itemList = HomePageDataMgr.Holder.INSTANCE
                .getItemList(HomePageDataMgr.DataType.HOME_PAGE, "16");
        // A missing list counts as zero items.
        if (null != itemList)
            return itemList.size();
        return 0;
    }

    @Override
    public long getItemId(int position) {
        ArrayList<HomeDataItem> itemList = HomePageDataMgr.Holder.INSTANCE
                .getItemList(HomePageDataMgr.DataType.HOME_PAGE,
                        "16");
        // RecyclerView asks only for positions below getItemCount, which is zero while the list is
        // null.
        HomeDataItem homeDataItem = itemList.get(position);
        return homeDataItem.hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<HomeDataItem> itemList = HomePageDataMgr.Holder.INSTANCE
                .getItemList(HomePageDataMgr.DataType.HOME_PAGE,
                        "16");
        if (null != itemList) {
            if (position < itemList.size()) {
                HomeDataItem homeDataItem = itemList.get(position);
                // Pinned wins over type, so a pinned item of type 1 is shown as CARD_VIDEO_LAST.
                if (homeDataItem.pinned) {
                    return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
                }
                if (homeDataItem.type == 1) {
                    return BaseCard.CardType.CARD_GLOBAL_ITEM.ordinal();
                }
            }
        }
        // Items of any type other than 1 and positions out of range use the base adapter's type.
        return super.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (!(manager instanceof GridLayoutManager)) {
            return;
        }
        GridLayoutManager layoutManager = (GridLayoutManager) manager;
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                List<HomeDataItem> data = getData();
                if (null != data
                        && position >= 0
                        && position < data.size()) {
                    HomeDataItem homeDataItem = data.get(position);
                    // A type-1 item takes one span even when it is pinned and drawn as a
                    // VideoLastCard.
                    if (homeDataItem.type == 1) {
                        return 1;
                    }
                }
                // Everything else, including positions outside the list, takes two spans.
                return 2;
            }
        });
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (null == holder || null == holder.itemView) {
            return;
        }
        Object tag = holder.itemView.getTag(R.id.card_id);
        if (null == tag || !(tag instanceof BaseCard)) {
            return;
        }

        BaseCard card = (BaseCard) tag;
        // The two card kinds are exclusive here. A VideoLastCard gets only spanCount, and a
        // VideoGlobalCard gets only the callback.
        if (card instanceof VideoLastCard) {
            ((VideoLastCard) card).loadState = spanCount;
        } else if (card instanceof VideoGlobalCard) {
            ((VideoGlobalCard) card).dataProvider = videoCardListener;
        }
        // The handler is set before bindViewHolder runs.
        card.handler = SupportHelper.getMainHandler(context);
        card.bindViewHolder(holder, position, context, "16");
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a CardType ordinal produced by getItemViewType.
        BaseCard card = AppUtils.createCard(BaseCard.CardType.values()[viewType]);
        return card.createViewHolder(parent, viewType, context,
                "16");
    }

    @Override
    public void onDataChanged() {
        notifyDataSetChanged();
    }

    public final void addVideoIds(HomeDataItem dataItem) {
        if (null != dataItem) {
            ArrayList<VideoDataInfo> videos = dataItem.videos;
            if (videos != null) {
                for (VideoDataInfo videoDataInfo : videos) {
                    // Null entries, empty ids and ids already present are skipped. For vids "a",
                    // "", "a", "b" the list gains "a" then "b". contains scans the whole list, so
                    // each check costs time in proportion to the ids held.
                    if (videoDataInfo == null || TextUtils.isEmpty(videoDataInfo.getVid()) || videoIds.contains(videoDataInfo.getVid()))
                        continue;
                    videoIds.add(videoDataInfo.getVid());

                }
            }
        }
    }

    public void setSelectListener(VideoCardCallback callback) {
    }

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
            // Each card data change adds that item's video ids to videoIds.
            addVideoIds(homeDataItem);
        }
    };

}
