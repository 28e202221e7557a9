/*
 * Feeds a RecyclerView from the home-page item list stored under the channelId key in the shared
 * HomePageDataMgr, so setChannelId chooses which category is shown. Item types map to card types
 * in getItemViewType, and onCreateViewHolder rebuilds the card from that ordinal through
 * CardFactory. Binding takes the card from the view tag and fills the fields its subclass needs
 * from the adapter's status, channel, location index, listener and selected flag. It then binds
 * the card with the channel as key. refreshData removes the category and redraws, while
 * data-manager callbacks either redraw or record the load status.
 */
package com.app.user.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.homepage.data.HomeDataItem;
import app.homepage.card.CardFactory;
import app.homepage.card.NoOpCardListener;
import app.homepage.card.VideoCardCallback;
import app.homepage.card.VideoPlayCallback;
import app.config.AppUtils;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.NearbyLocationCard;
import com.app.homepage.view.card.VideoLastCard;
import com.app.homepage.view.card.VideoNearBySelectCard;
import com.app.homepage.view.card.VideoNearbyCard;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.livesdk.R;

import java.util.ArrayList;
import java.util.List;

public class VideoNearbyAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {
    /**
     * Turned into the category key by string concatenation, so 7 becomes "7"; every count, id,
     * type and bind call and refreshData read it, so changing it switches category on the next
     * redraw.
     */
    public int channelId;
    /**
     * Last status from onItemChanged, copied into VideoLastCard.loadState on bind.
     */
    public int status = 0;
    /**
     * Passed to NearbyLocationCard as visibilityMode on bind.
     */
    public int locationIndex;
    /**
     * Passed to VideoNearBySelectCard as disabled on bind.
     */
    public boolean selectedState;
    public VideoNearbyAdapter(Context context) {
        this.context = context;
        setHasStableIds(true);
    }
    public VideoCardCallback cardListener;

    /**
     * NoOpCardListener supplies empty callbacks; only onVideoShot forwards the click and snapshot
     * to itemClickListener.
     */
    public VideoPlayCallback cardCallback = new NoOpCardListener() {

        @Override
        public void onVideoShot(VideoDataInfo videoInfo, Bitmap bitmap, int position) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(videoInfo, bitmap, position);
            }
        }
    };
    public Context context;

    public void setLocationIndex(int index) {
        locationIndex = index;
    }

    public void setChannelId(int id) {
        channelId = id;
    }

    public List<HomeDataItem> getData() {
       // Uses the same key as getItemCount, so the span lookup and the count see the same list.
       return  HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE,""+channelId);
    }

    @Override
    public int getItemCount() {
        ArrayList<HomeDataItem> data = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE,""+channelId);
        // A missing list counts as empty.
        return data != null ? data.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        HomeDataItem item = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE,""+channelId).get(position);
        // The stable id comes from the item's hashCode.
        return item.hashCode();
    }

    @Override
    public int getItemViewType(int position) {

        ArrayList<HomeDataItem> data = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE,"" + channelId);
        // A missing list or a position out of range falls back to the undefined card type.
        if (data == null || position >= data.size()) return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
        HomeDataItem item = data.get(position);

        // Pinned items become CARD_VIDEO_LAST whatever their type.
        if(item.pinned) {
            return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
        }
        else {
            // Type 1 gives the nearby video card, 1021 the location card and 1053 the select card;
            // an unpinned type 1021 item returns the ordinal of CARD_NEARBY_LOCATION_ITEM.
            if(item.type == 1) {
                return BaseCard.CardType.CARD_VIDEO_NEARBY.ordinal();
            }
            else if(item.type == 1021) {
                return BaseCard.CardType.CARD_NEARBY_LOCATION_ITEM.ordinal();
            } else if (item.type == 1053) {
                return BaseCard.CardType.CARD_HEADER_SELECT_DIMENSION_ITEM.ordinal();
            } else {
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
                        // Type 1 items take one span and all other items take three; positions
                        // outside the list also take three.
                        return dataList.get(position).type == 1 ?  1 : 3;
                    }
                    return 3;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder == null || holder.itemView == null)
            return;
        // The card comes from the view tag under R.id.card_id, and views with other tags are
        // skipped.
        Object obj = holder.itemView.getTag(R.id.card_id);
        if (obj != null && obj instanceof BaseCard) {
            BaseCard card = (BaseCard) obj;
            // Each subclass gets its own fields: the nearby video card receives channelId as
            // dataKey and cardCallback for snapshot clicks, and the select card receives
            // cardListener as selectListener as well as through setListener below.
            if(card instanceof VideoLastCard) {
                ((VideoLastCard)card).loadState = status;
            }
            else if(card instanceof VideoNearbyCard) {
                ((VideoNearbyCard)card).dataKey = channelId;
                ((VideoNearbyCard)card).dataProvider = cardCallback;
            }
            else if(card instanceof NearbyLocationCard) {
                ((NearbyLocationCard)card).visibilityMode = locationIndex;
            } else if (card instanceof VideoNearBySelectCard) {
                ((VideoNearBySelectCard) card).selectListener = cardListener;
                ((VideoNearBySelectCard) card).disabled = selectedState;
            }
            // These shared settings are applied to every card after its subclass fields.
            card.visibilityChecker = visibilityPolicy;
            card.setListener(cardListener);
            card.handler = AppUtils.getMainHandler(context);
            // Binds with the channel id string as key, which matches the category the data was
            // read from.
            card.bindViewHolder(holder, position, context, channelId + "");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the CardType ordinal that getItemViewType returned.
        BaseCard.CardType type = BaseCard.CardType.values()[viewType];
        BaseCard card = CardFactory.createCard(type);
        RecyclerView.ViewHolder viewHolder = card.createViewHolder(parent, viewType, context, channelId + "");

        return viewHolder;
    }

    public void setCardListener(VideoCardCallback cardListener) {
        this.cardListener = cardListener;
    }

    @Override
    public void onItemChanged(int status) {
        // The value is only stored; cards see it the next time they are bound.
        this.status = status;
    }

    @Override
    public void onDataChanged() {
        notifyDataSetChanged();
    }

    public void refreshData() {
        // Drops the category from the data manager, then redraws from whatever it now holds for
        // this key.
        HomePageDataMgr.Holder.INSTANCE.removeCategory(""+channelId);
        notifyDataSetChanged();
    }

    public void setSelectedState(boolean selectedState) {
        this.selectedState = selectedState;
    }
}
