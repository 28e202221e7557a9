/*
 * Uses a SearchGameView, created in code with the card's flag and state, as the whole row. It
 * fills that view from the home page data item at the bound position, then passes on
 * videoClickListener. The holder is empty, so binding relies on the item view itself being the
 * SearchGameView.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.homepage.data.HomeDataItem;
import app.search.callback.VideoInfoListener;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.search.view.SearchGameView;
import com.joyinme.cheezlive.R;

public class SearchGameCard extends BaseCard {


    public VideoInfoListener videoClickListener;
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int cardId, Context context, String tabID) {
        View view      =  new SearchGameView(context,cardFlag,cardState);
        view.setTag(R.id.card_id,this);
        return new SearchGameCardHolder(view);
    }
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String tabID) {
        if(holder == null
                ||  holder.itemView == null
                || context == null){
            return ;
        }
        // Last valid index: 4 items give 3, so positions 0 to 3 pass.
        int dataCount = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE,tabID).size() -1 ;
        if( (position >= 0 && position <= dataCount)){
            HomeDataItem item = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE,tabID).get(position);
            View itemView = holder.itemView;
            // This cast works only for holders built by createViewHolder, and any other item view
            // makes it throw.
            SearchGameView vHolder = (SearchGameView) itemView;
            vHolder.bindData(item);
            // The listener is set again on each bind, so the view carries whatever listener the
            // card had at its latest bind.
            vHolder.setOnVideoClickListener(videoClickListener);
        }
    }

    public static class SearchGameCardHolder extends RecyclerView.ViewHolder {
        public SearchGameCardHolder(View itemView) {
            super(itemView);
        }
    }

}
