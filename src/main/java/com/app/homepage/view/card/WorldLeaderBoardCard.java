/*
 * Card that fills a WorldBoardView with the list held in a home-page item's payload.
 * createViewHolder inflates the layout and tags the view with the holder, and bindViewHolder finds
 * the item by position under the dataKey parameter, notifies dataProvider and passes a non-empty
 * list to the board view.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.homepage.card.VideoCardCallback;
import app.homepage.data.HomeDataItem;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.user.World.widget.WorldBoardView;

import java.util.List;

public class WorldLeaderBoardCard extends HomeCommonCard {

    /**
     * Listeners passed to this card are ignored.
     */
    @Override
    public void setListener(VideoCardCallback listener) {

    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String dataKey) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.card_world_board, parent, false);
        view.setTag(R.id.card_id, this);
        return new WorldLeaderBoardHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewholder, int position, Context context, String dataKey) {
        if (viewholder == null || viewholder.itemView == null || context == null) {
            return;
        }
        // Lookups here use the dataKey parameter directly.
        int worldAroundSize = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, dataKey).size();
        if (position < 0 || position > worldAroundSize - 1) {
            return;
        }

        HomeDataItem item = HomePageDataMgr.Holder.INSTANCE.getItemList
                (HomePageDataMgr.DataType.HOME_PAGE, dataKey).get(position);
        View itemView = viewholder.itemView;
        currentItem = item;
        Object tag = itemView.getTag();
        // A wrong or missing holder returns without drawing or reporting.
        if (null == tag || !(tag instanceof WorldLeaderBoardHolder)) {
            return;
        }

        if (dataProvider != null) {
            dataProvider.onCardDataChanged(item, position);
        }

        WorldLeaderBoardHolder leaderBoardHolder = (WorldLeaderBoardHolder) tag;
        // The payload is read as a raw list of board entries.
        List beans = (List) item.payload;
        // A null or empty list skips setData, so a recycled view keeps the entries it showed
        // before.
        if (null != beans && beans.size() > 0) {
            leaderBoardHolder.boardView.setData(beans);
        }
    }

    /**
     * Inner, non-static holder, so each instance keeps a reference to its card.
     */
    public class WorldLeaderBoardHolder extends HomeCommonCardHolder {

        public WorldBoardView boardView;

        public WorldLeaderBoardHolder(View itemView) {
            super(itemView);
            boardView = (WorldBoardView) itemView.findViewById(R.id.world_board_view);
            // This plain tag is what bindViewHolder reads back as the holder.
            itemView.setTag(this);
        }
    }

}
