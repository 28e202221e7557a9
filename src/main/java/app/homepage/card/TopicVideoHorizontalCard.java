/*
 * Card that shows a home-page item as a horizontally scrolling TopicVideoHorizontalScrollView
 * built in code. Binding looks up the item for the tab and position, gives the view the card's
 * visibilityChecker, binds the item and shows the divider on every row except the first.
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
import com.app.user.topic.view.TopicVideoHorizontalScrollView;

/**
 * Horizontal scrolling video list for a topic.
 */
public class TopicVideoHorizontalCard extends BaseCard {

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String tabId) {
        TopicVideoHorizontalScrollView view = new TopicVideoHorizontalScrollView(context);
        view.setTag(R.id.card_id, this);
        return new TopicVideoViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String tabId) {
        if (holder == null || holder.itemView == null || context == null) { return; }
        int oneColumnDataCount = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, tabId).size();
        // Out-of-range positions bind nothing, e.g. position 2 in a two-item list, and so does
        // null input.
        if (position < 0 || position > oneColumnDataCount - 1) { return; }

        HomeDataItem item = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, tabId).get(position);
        TopicVideoHorizontalScrollView view = (TopicVideoHorizontalScrollView) holder.itemView;
        // The view gets the checker before bind(item) runs, and again on each bind, since
        // RecyclerView reuses views.
        view.setPageShowListener(visibilityChecker);
        view.bind(item);
        // Position 0 hides the divider and any later position shows it.
        view.setDividerVisible(position > 0);
    }

    public static class TopicVideoViewHolder extends RecyclerView.ViewHolder {
        public TopicVideoViewHolder(View view) { super(view); }
    }
}
