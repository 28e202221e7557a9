/*
 * Drives the list shown when a replay ends. Count, view types and ids are all read from
 * HomePageDataMgr's HOME_PAGE list under dataKey on every call, rather than from a list held here.
 * Items of type 1 become ReplayEndVideoCard cells taking one grid span, and all others become
 * UndefinedTypeCard cells spanning three. Each bound card gets the callback below, through which
 * the card's onVideoShot reaches the base class's ItemClickListener.
 */
package com.app.live.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppUtils;
import app.homepage.data.HomeDataItem;
import app.homepage.card.VideoPlayCallback;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.ReplayEndVideoCard;
import com.app.homepage.view.card.UndefinedTypeCard;
import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.R;
import com.app.view.ListAnimImageView;

import java.util.ArrayList;

public class WatchReplayEndAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {
    public Context context;

    /**
     * Every lookup reads this field at call time, so changing it shows another category's list
     * after the next notify.
     */
    public String dataKey = "67";

    public WatchReplayEndAdapter(Context context) {
        super();
        this.context = context;
        // Stable ids make RecyclerView use getItemId, the item's hash code, to keep views matched
        // to items across the full notifyDataSetChanged calls used here.
        setHasStableIds(true);
    }

    @Override
    public void onDataChanged() {
        notifyDataSetChanged();
    }

    public void reloadData() {
        // The category is removed from the manager before notifying, so the redraw reads whatever
        // the manager holds for dataKey afterwards. onDataChanged redraws again when new data is
        // reported.
        HomePageDataMgr.Holder.INSTANCE.removeCategory(dataKey);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        ArrayList<HomeDataItem> datas = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, dataKey);
        if (datas != null) {
            return datas.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        ArrayList<HomeDataItem> datas = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, dataKey);
        return datas.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<HomeDataItem> datas = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, dataKey + "");
        int curType;
        // The bounds check turns a position past the end of the list into the undefined card type
        // instead of an index error.
        if (datas != null && position < datas.size() && datas.get(position).type ==  1) { //video class
            curType = BaseCard.CardType.CARD_REPLAY_END_VIDEO_ITEM.ordinal();
        } else {
            curType = BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
        }

        return curType;
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The span lookup is installed only if a GridLayoutManager is already set when the adapter
        // attaches, so the layout manager must be assigned before the adapter.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    ArrayList<HomeDataItem> datas = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, dataKey);
                    // With a span count of three, a type-1 item takes one span, so three video
                    // cells share a row, while any other item, or a position outside the list,
                    // fills a whole row.
                    if (datas != null && position >= 0 && position < datas.size() && datas.get(position).type == 1) {
                        return 1;
                    } else {
                        return 3;
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null || holder.itemView == null) return;
        Object tag = holder.itemView.getTag(R.id.card_id);
        if (tag instanceof BaseCard) {
            BaseCard card = (BaseCard) tag;
            // Setting the card's dataProvider to callback is what routes a card's video shot to
            // itemClickListener.
            card.dataProvider = callback;
            card.handler = AppUtils.getMainHandler(context);
            // Cards are found through the R.id.card_id tag on the item view; a view without a
            // BaseCard tag is left unbound.
            card.bindViewHolder(holder, position, context, dataKey);
        }
    }

    @Override
    public void onItemChanged(int pos) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseCard card = null;
        // getItemViewType returns only two ordinals, so any type other than the undefined one
        // builds a ReplayEndVideoCard.
        if (viewType == BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal()) {
            card = new UndefinedTypeCard();
        } else {
            card = new ReplayEndVideoCard();
        }

        RecyclerView.ViewHolder info = card.createViewHolder(parent, viewType, context, dataKey);
        return info;
    }

    public VideoPlayCallback callback = new VideoPlayCallback() {
        @Override
        public void onAnimationStart(ListAnimImageView.ImageRequestInfo imageRequestInfo) {

        }

        @Override
        public void onVideoShot(VideoDataInfo dataInfo, Bitmap shot, int position) {
            // onVideoShot forwards the item data, bitmap and position unchanged, and only when a
            // listener has been set through setOnItemClickListener.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(dataInfo, shot, position);
            }
        }

        @Override
        public void onCardDataChanged(HomeDataItem homeDataItem, int pos) {

        }
    };

}
