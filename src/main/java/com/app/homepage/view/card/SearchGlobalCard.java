/*
 * Uses a SearchGlobalView, created in code with the card's flag and state, as a list row and binds
 * it to the home page data item at the given position. Unlike the common and game search cards, it
 * passes no click listener to the view.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.homepage.data.HomeDataItem;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.search.view.SearchGlobalView;
import com.joyinme.cheezlive.R;

public class SearchGlobalCard extends BaseCard {

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int cardId, Context context, String tabID) {
        View view      =  new SearchGlobalView(context,cardFlag,cardState);
        view.setTag(R.id.card_id,this);
        return new SearchGlobalCardHolder(view);
    }
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String tabID) {
        if(holder == null
                ||  holder.itemView == null
                || context == null){
            return ;
        }
        // Last valid index, so 3 items allow positions 0 to 2.
        int dataCount = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE,tabID).size() -1 ;
        if( (position >= 0 && position <= dataCount)){
            HomeDataItem item = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE,tabID).get(position);
            View itemView = holder.itemView;
            // The holder keeps no references, so the row view is cast back to reach bindData.
            SearchGlobalView vHolder = (SearchGlobalView) itemView;
            vHolder.bindData(item);
        }
    }

    public static class SearchGlobalCardHolder extends RecyclerView.ViewHolder {
        public SearchGlobalCardHolder(View itemView) {
            super(itemView);
        }
    }

}
