/*
 * Draws a section header on the search page whose title and visible parts depend on the page index
 * in the bound item's payload, and opens the interest video list when its more area is tapped.
 * bindViewHolder stores the item, reads a SearchPageState payload and picks one of three layouts.
 * SearchMoreClickListener shares lastClickTime with the card, so the check spans every header
 * bound by the same card instance.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.homepage.data.HomeDataItem;
import app.search.model.SearchPageState;
import app.share.SupportHelper;

import com.app.BloodEyeApplication;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.notification.NotiShowConfig;
import com.app.search.activity.InterestVideoListAct;
import com.joyinme.cheezlive.R;

public class SearchHeadCard extends BaseCard {

    /**
     * Time of the last accepted "more" click. SearchMoreClickListener uses it to throttle repeats.
     */
    public long lastClickTime;

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int cardId, Context context, String tabID) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_search_head, parent, false);
        view.setTag(R.id.card_id, this);
        return new SearchHeadCardHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String tabID) {
        if(holder == null
                ||  holder.itemView == null
                || context == null){
            return ;
        }
        // Last valid index of the home page list for this tab.
        int dataCount = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE,tabID).size() -1 ;
        if( (position >= 0 && position <= dataCount)){
            HomeDataItem item = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE,tabID).get(position);
            View itemView = holder.itemView;
            this.currentItem = item;
            Object object = itemView.getTag();
            if (object != null && object instanceof SearchHeadCardHolder) {
                // Rows whose payload is missing or is not a SearchPageState keep whatever the
                // recycled view last showed, and get no new more listener.
                if (item.payload == null || !(item.payload instanceof SearchPageState)) {
                    return;
                }
                SearchHeadCardHolder vHolder = (SearchHeadCardHolder) object;
                SearchPageState payload = (SearchPageState) item.payload;
                int pageIndex = payload.pageIndex;
                // Index 1 shows the topics title with the bottom layout, index 2 shows the
                // interest title with the more area, and index 3 shows the game topics title with
                // the bottom layout. Any other index leaves the title and visibility unchanged.
                if (pageIndex == 1) {
                    vHolder.titleView.setText(BloodEyeApplication.instance.getString(R.string.search_topics));
                    vHolder.moreContainer.setVisibility(View.GONE);
                    vHolder.bottomLayout.setVisibility(View.VISIBLE);
                } else if (pageIndex == 2) {
                    vHolder.titleView.setText(BloodEyeApplication.instance.getString(R.string.search_interest));
                    vHolder.moreContainer.setVisibility(View.VISIBLE);
                    vHolder.bottomLayout.setVisibility(View.GONE);
                } else if (pageIndex == 3) {
                    vHolder.titleView.setText(BloodEyeApplication.instance.getString(R.string.search_title_game_topics));
                    vHolder.moreContainer.setVisibility(View.GONE);
                    vHolder.bottomLayout.setVisibility(View.VISIBLE);
                }
                // The listener is installed for every index, though only index 2 makes the more
                // area visible.
                vHolder.moreContainer.setOnClickListener(new SearchMoreClickListener(this, context));
            }
        }
    }

    public static class SearchHeadCardHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final View moreContainer;
        public final View bottomLayout;

        public SearchHeadCardHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.head_title_tv);
            this.moreContainer = itemView.findViewById(R.id.more_container);
            this.bottomLayout = itemView.findViewById(R.id.bottom_layout);
            itemView.setTag(this);
        }
    }

    public static class SearchMoreClickListener implements View.OnClickListener {
        public final SearchHeadCard card;
        public final Context context;

        public SearchMoreClickListener(SearchHeadCard card, Context context) {
            this.card = card;
            this.context = context;
        }

        @Override
        public void onClick(View view) {
            // Proceeds only when isExpired returns false for the stored time. The time is
            // refreshed only on that path, so a rejected tap does not move it.
            if (!SupportHelper.isExpired(this.card.lastClickTime)) {
                this.card.lastClickTime = System.currentTimeMillis();
                // Opens the interest list with 1 and this card's flag, then reports the search
                // event.
                InterestVideoListAct.start(this.context, 1, this.card.cardFlag);
                NotiShowConfig.reportSearch(2, "6", "2", "", "");
            }
        }
    }
}
