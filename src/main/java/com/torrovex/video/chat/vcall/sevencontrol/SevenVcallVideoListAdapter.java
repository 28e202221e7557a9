/*
 * Lays out home-page items in a RecyclerView, reading them on every call from the shared
 * HomePageDataMgr singleton under the category key in dataKey. The adapter keeps no list of its
 * own, so counts, ids, view types and span sizes all reflect whatever the manager holds at that
 * moment. Each view type is a BaseCard.CardType ordinal, and onCreateViewHolder maps it back to a
 * card. onBindViewHolder takes the card from the holder's card_id tag and gives it the key, the
 * main handler, the mode last passed to onItemChanged and a callback that forwards video-shot
 * events to itemClickListener.
 */
package com.torrovex.video.chat.vcall.sevencontrol;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.homepage.data.HomeDataItem;
import app.homepage.card.VideoPlayCallback;
import app.share.SupportHelper;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.VideoLastCard;
import com.app.homepage.view.card.VideoSevenVcallCard;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.view.ListAnimImageView;
import com.joyinme.cheezlive.R;

import app.image.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class SevenVcallVideoListAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {
    public Context context;
    public String dataKey;
    public int mode = 0;

    public SevenVcallVideoListAdapter(Context context) {
        super();
        this.context = context;
        dataKey = "66";
        // Stable ids come from getItemId, which uses each item's hashCode. They let RecyclerView
        // match existing views to items across the full refreshes that onDataChanged triggers.
        setHasStableIds(true);
    }

    @Override
    public void onDataChanged() {
        notifyDataSetChanged();
    }

    public void clearData() {
        HomePageDataMgr.Holder.INSTANCE.removeCategory(dataKey);
    }

    public ArrayList<HomeDataItem> getData() {
        return HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, dataKey);
    }

    @Override
    public int getItemCount() {
        ArrayList<HomeDataItem> list = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, dataKey);
        return list != null ? list.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's hashCode, so it stays the same only while that item's hashCode
        // does.
        return HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, dataKey).get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // Pinned is checked first, so a pinned item with type 1 still gets the last card. A
        // missing list or an out-of-range position falls back to the undefined card.
        ArrayList<HomeDataItem> dataList = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, dataKey);
        if (dataList != null && position < dataList.size()) {
            HomeDataItem item = dataList.get(position);
            if (item.pinned) {
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            } else if (item.type == 1) {
                return BaseCard.CardType.CARD_SEVEN_VCALL.ordinal();
            } else {
                return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
            }
        } else {
            return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The span lookup is only installed for a GridLayoutManager. Any other layout manager lays
        // the items out without it.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    List<HomeDataItem> data = getData();
                    // A missing list or an out-of-range index takes the full two spans, so a
                    // lookup during a data change cannot index past the list.
                    if (data == null || i < 0 || i >= data.size()) {//防御代码
                        return 2;
                    }

                    // seven-vcall items take one column, everything else the full row
                    return data.get(i).type == 1 ? 1 : 2;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder != null && viewHolder.itemView != null) {
            // A holder whose tag is missing or not a BaseCard is left unbound.
            Object tag = viewHolder.itemView.getTag(R.id.card_id);

            if (tag != null && tag instanceof BaseCard) {
                BaseCard card = (BaseCard) tag;
                // Only seven-vcall cards get the data key and the click callback, and only the
                // last card gets the current mode as its loadState.
                if ((card instanceof VideoSevenVcallCard)) {
                    ((VideoSevenVcallCard) card).dataKey = this.dataKey;
                    card.dataProvider = this.cardListener;
                } else if (card instanceof VideoLastCard) {
                    ((VideoLastCard) card).loadState = mode;
                }
                card.handler = SupportHelper.getMainHandler(context);
                card.bindViewHolder(viewHolder, position, context, dataKey);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int resId) {
        // resId is the view type from getItemViewType, which is a CardType ordinal, so
        // values()[resId] recovers the card type. For example, a type 1 item yields
        // CARD_SEVEN_VCALL.ordinal(), which maps back to CARD_SEVEN_VCALL.
        return AppUtils.createCard(BaseCard.CardType.values()[resId]).createViewHolder(viewGroup, resId, context, dataKey);

    }

    @Override
    public void onItemChanged(int mode) {
        // This only stores the mode and does not notify the list. A VideoLastCard picks it up the
        // next time it is bound.
        this.mode = mode;
    }

    /**
     * Only onVideoShot acts. It passes the data, bitmap and position to itemClickListener when one
     * is set, and otherwise drops the event.
     */
    public VideoPlayCallback cardListener = new VideoPlayCallback() {
        @Override
        public void onVideoShot(VideoDataInfo data, Bitmap bitmap, int position) {
            if (SevenVcallVideoListAdapter.this.itemClickListener != null) {
                SevenVcallVideoListAdapter.this.itemClickListener.onItemClick(data, bitmap, position);
            }

        }

        @Override
        public void onAnimationStart(ListAnimImageView.ImageRequestInfo data) {

        }

        @Override
        public void onCardDataChanged(HomeDataItem item, int operate) {

        }
    };

}
