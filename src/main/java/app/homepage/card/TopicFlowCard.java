/*
 * Card that shows a home-page item as a TopicFlowView built in code. The card is stored on the
 * view under card_id, and binding looks up the item for the tab and position in HomePageDataMgr
 * and passes it to the view's bind.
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
import com.app.user.topic.view.TopicFlowView;

/**
 * Topic flow card bound to a TopicFlowView.
 */
public class TopicFlowCard extends BaseCard {
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String tabId) {
        TopicFlowView view = new TopicFlowView(context);
        view.setTag(R.id.card_id, this);
        return new TopicFlowViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String tabId) {
        if (holder == null || holder.itemView == null || context == null) { return; }
        int oneColumnDataCount = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, tabId).size();
        // Out-of-range positions bind nothing, e.g. position 4 in a four-item list, and so does
        // null input.
        if (position < 0 || position > oneColumnDataCount - 1) { return; }

        HomeDataItem item = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, tabId).get(position);
        // The cast holds because createViewHolder always builds a TopicFlowView as the item view.
        TopicFlowView view = (TopicFlowView) holder.itemView;
        view.bind(item);
    }

    public static class TopicFlowViewHolder extends RecyclerView.ViewHolder {
        public TopicFlowViewHolder(View view) { super(view); }
    }
}
