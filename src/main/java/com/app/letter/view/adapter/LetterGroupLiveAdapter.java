/*
 * Shows a home-page-style feed of group live cards in a RecyclerView, reading rows from the shared
 * HomePageDataMgr list for HOME_PAGE and this adapter's pageKey on every call instead of keeping
 * its own copy. getItemViewType maps each item to a BaseCard.CardType ordinal, and
 * onCreateViewHolder turns that ordinal back into a card through AppUtils.createCard.
 * onBindViewHolder takes the card stored in the row's tag, gives it the callback or state its type
 * needs, and lets it bind itself. context and pageKey are public fields with no constructor here,
 * so they must be set before the adapter is used. The manager calls onDataChanged to refresh and
 * onItemChanged to record the card position.
 */
package com.app.letter.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.homepage.card.GroupBannerCard;
import app.homepage.card.VideoCardCallback;
import app.homepage.card.VideoGroupCard;
import app.homepage.card.VideoPlayCallback;
import app.homepage.data.HomeDataItem;
import app.image.AppUtils;
import app.share.SupportHelper;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.VideoLastCard;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;

public class LetterGroupLiveAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener{

    public Context context;
    public String pageKey;

    /**
     * Last position reported by the data manager; it is passed to VideoLastCard on bind.
     */
    public int cardPosition;

    public VideoCardCallback bannerListener;

    public VideoPlayCallback cardClickListener;

    @Override
    public void onItemChanged(int cardPosition) {
        this.cardPosition = cardPosition;
    }

    @Override
    public int getItemCount() {
        ArrayList<HomeDataItem> dataList = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, pageKey);
        if(dataList != null) {
            return dataList.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        ArrayList<HomeDataItem> dataList = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, pageKey);
        // The id is the item's hashCode, so stable ids only hold as long as HomeDataItem's
        // hashCode stays the same for an item.
        return dataList.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<HomeDataItem> dataList = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, pageKey);
        if(dataList != null && position < dataList.size()) {
            HomeDataItem item = dataList.get(position);
            // pinned is checked first, so a pinned item becomes the last-video card whatever its
            // type; types 1, 1068 and 1067 map to group video, group banner and world title;
            // anything else gives -1.
            if(item.pinned) {
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            } else if(item.type == 1) {
                return BaseCard.CardType.CARD_GROUP_VIDEO.ordinal();
            } else if(item.type == 1068) {
                return BaseCard.CardType.CARD_GROUP_BANNER.ordinal();
            } else if(item.type == 1067) {
                return BaseCard.CardType.CARD_WORLD_TITLE.ordinal();
            }
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null || holder.itemView == null) {
            return;
        }
        View parent = holder.itemView;
        Object tag = parent.getTag(R.id.card_id);
        // Rows whose view has no BaseCard under R.id.card_id are left unbound.
        if (tag == null || !(tag instanceof BaseCard)) {
            return;
        }
        BaseCard card = (BaseCard) tag;
        // Each card kind gets only its own input: group video cards get cardClickListener as their
        // data provider, the last card gets cardPosition as its load state, and banner cards get
        // bannerListener.
        if(card instanceof  VideoGroupCard) {
            card.dataProvider = cardClickListener;
        }else if(card instanceof VideoLastCard) {
            ((VideoLastCard)card).loadState = cardPosition;
        }else if(card instanceof  GroupBannerCard) {
            card.setListener(bannerListener);
        }
        // Every card gets the main-thread handler for this context before it binds.
        card.handler = SupportHelper.getMainHandler(context);
        card.bindViewHolder(holder, position, context, pageKey);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reverses getItemViewType, turning the ordinal back into the enum value, and builds the
        // matching card's holder.
        return AppUtils.createCard(BaseCard.CardType.values()[viewType]).createViewHolder(parent, viewType, context, pageKey);
    }

    @Override
    public void onDataChanged() {
        notifyDataSetChanged();
    }

}
