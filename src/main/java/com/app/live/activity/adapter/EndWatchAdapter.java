/*
 * Feeds the end-of-watch list from the HomePageDataMgr singleton and holds no list of its own.
 * Count, ids and view types are all read from the HOME_PAGE list under the fixed key "78" each
 * time RecyclerView asks. Items of type 1 become EndWatchCard rows, and everything else becomes an
 * UndefinedTypeCard. onDataChanged redraws everything when the manager reports a change.
 */
package com.app.live.activity.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.VideoListLoader;
import app.config.AppUtils;
import app.homepage.data.HomeDataItem;
import app.homepage.card.EndWatchCard;
import app.homepage.card.VideoCardCallback;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.UndefinedTypeCard;
import com.app.livesdk.R;

import java.util.ArrayList;

public class EndWatchAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener{
    public Context context;
    public VideoListLoader cardListener;

    public VideoCardCallback cardCallback;

    @Override
    public void onDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A missing list counts as empty, so no rows are created.
        ArrayList<HomeDataItem> datas = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, "78");
        if (datas != null) {
            return datas.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        ArrayList<HomeDataItem> datas = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, "78");
        // The id is the hash code of the data item; RecyclerView only uses it when stable ids are
        // turned on.
        return datas.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<HomeDataItem> datas = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, "78");
        int curType;
        // The bounds check turns a stale position into the undefined card instead of an index
        // error. For example, with 3 items, position 3 gets CARD_UNDEFINED_TYPE_CARD.
        if (datas != null && position < datas.size() && datas.get(position).type ==  1) { //video class
            curType = BaseCard.CardType.CARD_WATCH_LIVE_END_VIDEO.ordinal();
        } else {
            curType = BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
        }

        return curType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding finds the card through the R.id.card_id tag on the item view; a view without a
        // BaseCard tag is left unbound.
        if (holder == null || holder.itemView == null) return;
        Object tag2 = holder.itemView.getTag(R.id.card_id);
        if (tag2 instanceof BaseCard) {
            BaseCard card = (BaseCard) tag2;
            // Only an EndWatchCard receives the loader and the card callback; an undefined card
            // gets just the shared visibility policy and handler.
            if (card instanceof EndWatchCard) {
                ((EndWatchCard) card).handleEvent(cardListener);
                card.setListener(cardCallback);
            }
            card.visibilityChecker = visibilityPolicy;
            card.handler = AppUtils.getMainHandler(context);
            // The same fixed key passed to the manager lookups is handed to the card, so the card
            // reads the same list that the count and types came from.
            card.bindViewHolder(holder, position, context, "78");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseCard card = null;
        // getItemViewType returns only two ordinals, so any type other than the undefined one
        // builds an EndWatchCard.
        if (viewType == BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal()) {
            card = new UndefinedTypeCard();
        } else {
            card = new EndWatchCard();
        }
        RecyclerView.ViewHolder info = card.createViewHolder(parent, viewType, context, "78");
        return info;
    }
}
