/*
 * Feeds a RecyclerView from the shared HomePageDataMgr instance, reading the HOME_PAGE list under
 * the "112" key on each call instead of holding its own copy. The manager's DataChangeListener
 * callbacks either refresh the whole list or record a load mode. Each row's view type is a
 * BaseCard.CardType ordinal. onCreateViewHolder builds that card through CardFactory, and
 * onBindViewHolder finds it again on the item view and gives it the listener, load mode,
 * visibility policy and handler before binding it. In a GridLayoutManager, span sizes come from
 * the same item list.
 */
package com.app.user.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.log2.CommonStrings;
import app.config.AppUtils;
import app.homepage.card.CardFactory;
import app.homepage.card.NoOpCardListener;
import app.homepage.card.VideoPlayCallback;
import app.homepage.data.HomeDataItem;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.AudioLiveItemCard;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.VideoLastCard;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.livesdk.R;

import java.util.ArrayList;
import java.util.List;

public class AudioListAdapter extends AbsRecyclerViewAdapter implements
        HomePageDataMgr.DataChangeListener {

    public Context context;

    /**
     * Load mode last reported through onItemChanged. It reaches a VideoLastCard only when that row
     * is bound, so rows already on screen keep the old value until they are rebound.
     */
    public int cardMode = 0;

    public AudioListAdapter(Context context){
        this.context = context;
        // Stable ids come from getItemId, which uses each item's hashCode, so equal items get the
        // same id.
        setHasStableIds(true);
    }

    @Override
    public void onDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public void onItemChanged(int loadMode) {
        cardMode = loadMode;
    }

    public void resetData(){
        // Drops the "112" entry from the page caches and passes the live-room caches with the same
        // key to CommonStrings.clearPageEntry. The refresh that follows re-reads through getData,
        // so the list shows whatever the manager now holds for that key.
        HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
        dataMgr.homePageCaches.remove("112");
        CommonStrings.clearPageEntry(dataMgr.liveRoomCaches, "112", dataMgr, "112", "112");
        notifyDataSetChanged();
    }

    /**
     * Item count, ids, view types and spans all come through this lookup, so they see the
     * manager's current list. The list may be null, which getItemCount treats as empty.
     */
    public ArrayList<HomeDataItem> getData(){
        return HomePageDataMgr.Holder.INSTANCE.getItemList(
                HomePageDataMgr.DataType.HOME_PAGE, "112");
    }

    @Override
    public int getItemCount() {
        ArrayList<HomeDataItem> dataItems = getData();
        if(dataItems != null){
            return dataItems.size();
        }

        return 0;
    }

    @Override
    public long getItemId(int position) {
        return getData().get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<HomeDataItem> dataItems = getData();

        if(dataItems != null && position < dataItems.size()) {
            HomeDataItem item = dataItems.get(position);
            // Pinned takes precedence, so a pinned item of type 1 still becomes a CARD_VIDEO_LAST
            // card. Any other item, or a position outside the list, falls to
            // CARD_UNDEFINED_TYPE_CARD.
            if (item.pinned) {
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            }else if(item.type == 1){
                return BaseCard.CardType.CARD_AUDIO_ITEM.ordinal();
            }
        }
        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) layoutManager;
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    // Type-1 items take one span, and every other row takes two, including
                    // out-of-range positions. In a two-span grid, type-1 items sit two to a row
                    // and the rest fill a whole row.
                    List<HomeDataItem> items = getData();
                    if (items != null && position >= 0 && position < items.size()) {
                        if (items.get(position).type == 1) {
                            return 1;
                        }
                    }

                    return 2;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if(viewHolder != null && viewHolder.itemView !=null){
            // The card is kept on the item view under R.id.card_id. Holders without a BaseCard tag
            // are left unbound.
            Object tag = viewHolder.itemView.getTag(R.id.card_id);
            if(tag instanceof BaseCard){
                BaseCard card = (BaseCard) tag;

                if(card instanceof AudioLiveItemCard){
                    ((AudioLiveItemCard)card).dataProvider = cardListener;
                }else if(card instanceof VideoLastCard){
                    ((VideoLastCard)card).loadState = cardMode;
                }

                card.visibilityChecker = visibilityPolicy;
                card.handler = AppUtils.getMainHandler(context);
                card.bindViewHolder(
                        viewHolder, position, context, "112");
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is a CardType ordinal as returned by getItemViewType, so values()[i] maps
        // it back to the card to create.
        BaseCard card = CardFactory.createCard(BaseCard.CardType.values()[i]);
        return card.createViewHolder(viewGroup, i, context, "112");
    }

    /**
     * Only onVideoShot is overridden here. It forwards the shot to the adapter's itemClickListener
     * when one is set, and otherwise the event goes nowhere.
     */
    public VideoPlayCallback cardListener = new NoOpCardListener() {
        @Override
        public void onVideoShot(VideoDataInfo info, Bitmap bmp, int cardIndex) {
            AbsRecyclerViewAdapter.ItemClickListener l = AudioListAdapter.this.itemClickListener;
            if(l != null){
                l.onItemClick(info, bmp, cardIndex);
            }
        }
    };
}
