/*
 * Renders a topic's video cards straight from the HomePageDataMgr list for this topic id. That
 * list is fetched again on every count, id, view-type and bind call rather than kept in the
 * adapter. getItemViewType turns each item into a CardType ordinal, onCreateViewHolder turns the
 * ordinal back into a card through CardFactory, and onBindViewHolder hands binding to the card
 * found on the view's tag. Feature cards get cardListener, which forwards video taps to
 * itemClickListener and tallies per-rank counts into countMap under a lock on the map itself.
 * onDataChanged rebinds the whole list.
 */
package com.app.user.topic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.homepage.card.CardFactory;
import app.homepage.card.VideoPlayCallback;
import app.config.AppUtils;
import app.user.topic.model.TopicSummary;
import app.homepage.data.HomeDataItem;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.FlavorVideoFeatureCard;
import com.app.homepage.view.card.VideoLastCard;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.livesdk.R;
import com.app.view.ListAnimImageView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 话题详情页列表适配器
 */
public class TopicDetailVideoListAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {

    public Context context;
    public String topicId;

    /**
     * Copied into each VideoLastCard's loadState at bind time, so cards already on screen keep the
     * old value until they are rebound.
     */
    public int tabIndex = 0;

    /**
     * Keys are 1-based ranks (pos + 1), and values hold the tally for that rank; the LinkedHashMap
     * keeps ranks in the order they were first seen.
     */
    public LinkedHashMap<Integer, TopicSummary> countMap = new LinkedHashMap<Integer, TopicSummary>();

    public TopicDetailVideoListAdapter(Context context, String topicId) {
        this.context = context;
        this.topicId = topicId;

        // Stable ids come from getItemId, which uses each item's hashCode, so two items with equal
        // hashes share an id.
        this.setHasStableIds(true);
    }

    @Override
    public void onItemChanged(int index) {
        tabIndex = index;
    }

    //刷新数据
    public void refreshData() {
        // Only drops the topic's category inside the data manager; the adapter is not notified
        // from here.
        HomePageDataMgr.Holder.INSTANCE.removeCategory(topicId);
    }

    //清空countMap数据
    public void clearCountMap() {
        synchronized (countMap) {
            countMap.clear();
        }
    }

    //获得countMap数据
    public LinkedHashMap<Integer, TopicSummary> getCountMap() {
        // Returns the live map, not a copy, so the lock covers only the return itself; code that
        // iterates the map while cards update should lock on it as onCardDataChanged does.
        synchronized (countMap) {
            return countMap;
        }
    }

    //获得数据
    public ArrayList<HomeDataItem> getData() {
            return HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, topicId);
    }

    @Override
    public int getItemCount() {

            ArrayList<HomeDataItem> list = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, topicId);
            return list != null ? list.size() : 0;

    }

    @Override
    public long getItemId(int position) {
            ArrayList<HomeDataItem> list = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, topicId);
            return list.get(position).hashCode();

    }

    @Override
    public int getItemViewType(int position) {
            ArrayList<HomeDataItem> list = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, topicId);
            if (list != null && position < list.size()) {
                HomeDataItem item = list.get(position);
                // Pinned is checked first, so a pinned item whose type is 1 still becomes a
                // last-style card.
                if (item.pinned) {
                    return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
                } else if (item.type == 1) {
                    return BaseCard.CardType.CARD_VIDEO_FEATURE.ordinal();
                }
            }
            // Used for items that are neither pinned nor type 1, and for a missing list or an
            // out-of-range position.
            return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null || holder.itemView == null) {
            return;
        }
        // Each view carries its BaseCard under the card_id tag; a holder without one is left
        // unbound.
        Object cardId = holder.itemView.getTag(R.id.card_id);
        if (cardId == null || !(cardId instanceof BaseCard)) {
            return;
        }
        BaseCard card = ((BaseCard)cardId);
        if (card instanceof FlavorVideoFeatureCard) {
            card.dataProvider = cardListener;
        } else if (card instanceof VideoLastCard) {
            ((VideoLastCard)card).loadState = tabIndex;
        }
        card.handler = AppUtils.getMainHandler(context);
        card.bindViewHolder(holder, position, context, topicId);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is read as a CardType ordinal, matching what getItemViewType returns, including
        // the base adapter's default type.
        BaseCard card = CardFactory.createCard(BaseCard.CardType.values()[viewType]);
        return card.createViewHolder(parent, viewType, context, topicId);
    }

    public VideoPlayCallback cardListener = new VideoPlayCallback() {
        @Override
        public void onVideoShot(VideoDataInfo item, Bitmap coverBmp, int position) {

            if (itemClickListener != null) {
                itemClickListener.onItemClick(item, coverBmp, position);
            }
        }

        @Override
        public void onAnimationStart(ListAnimImageView.ImageRequestInfo requestInfo) {

        }

        @Override
        public void onCardDataChanged(final HomeDataItem item, final int pos) {

            if (item != null && item.videos != null) {
                // Only positions 0 to 9 are counted, so ranks run from 1 to 10.
                if (pos >= 10) {
                    return;
                }
                synchronized (countMap) {
                    // i stays fixed for the whole loop, so every video of the item adds to the
                    // same rank. For example, pos 0 with three videos gives rank 1 a count of 3,
                    // named after the first video.
                    int i = pos + 1;
                    for (VideoDataInfo model : item.videos) {
                        if (countMap.containsKey(i)) { //第i名的计数+1
                            countMap.get(i).count = countMap.get(i).count + 1;
                        } else {
                            TopicSummary challenge = new TopicSummary();
                            // topicName stores the video id and imageUrl the user id, both taken
                            // from the first video that created this rank's entry.
                            challenge.topicName = model.getVid();
                            challenge.imageUrl = model.getUserId();
                            challenge.count = 1;  //第i名计数为1
                            countMap.put(i, challenge);
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onDataChanged() {
        notifyDataSetChanged();
    }
}
