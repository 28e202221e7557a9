/*
 * Card that shows a home-page item as a SearchTopicView built in code. Binding looks up the item
 * for the tab and position, hands it to the view, and shows the top divider on every row except
 * the first.
 */
package app.homepage.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.homepage.data.HomeDataItem;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.livesdk.R;
import com.app.search.view.SearchTopicView;

/**
 * Search topic card bound to a SearchTopicView.
 */
public class SearchTopicCard extends BaseCard {

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String tabId) {
        SearchTopicView view = new SearchTopicView(context);
        view.setTag(R.id.card_id, this);
        return new TopicViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String tabId) {
        if (holder == null || holder.itemView == null || context == null) { return; }
        int oneColumnDataCount = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, tabId).size();
        // Out-of-range positions bind nothing, e.g. position 3 in a three-item list, and so does
        // null input.
        if (position < 0 || position > oneColumnDataCount - 1) { return; }

        HomeDataItem item = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, tabId).get(position);
        SearchTopicView view = (SearchTopicView) holder.itemView;
        view.bindData(item);
        // Position 0 hides the divider and any later position shows it; it is set on every bind
        // because a recycled view may come from another position.
        view.setTopDividerVisible(position > 0);
    }

    public static class TopicViewHolder extends RecyclerView.ViewHolder {
        public TopicViewHolder(View view) { super(view); }
    }
}
