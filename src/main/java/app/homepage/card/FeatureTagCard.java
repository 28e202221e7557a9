/*
 * Recycler card that shows a home-page item as a FeatureTagLayout built in code. The card is
 * stored on the view under card_id, and binding looks up the item for the tab and position in
 * HomePageDataMgr, records it as currentItem and hands it to the layout's bindTags.
 */
package app.homepage.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.homepage.data.HomeDataItem;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.user.view.FeatureTagLayout;
import com.joyinme.cheezlive.R;

/**
 * Feature tag card bound to a FeatureTagLayout.
 */
public class FeatureTagCard extends BaseCard {
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String tabId) {
        FeatureTagLayout view = new FeatureTagLayout(context);
        view.setTag(R.id.card_id, this);
        return new FeatureTagViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String tabId) {
        if (holder == null || holder.itemView == null || context == null) { return; }
        int oneColumnDataCount = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, tabId).size();
        // Out-of-range positions bind nothing, e.g. position 5 in a five-item list, and so does
        // null input.
        if (position < 0 || position > oneColumnDataCount - 1) { return; }

        HomeDataItem item = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, tabId).get(position);
        // itemView is the FeatureTagLayout built in createViewHolder, which is what makes the cast
        // below hold.
        View itemView = holder.itemView;
        currentItem = item;
        ((FeatureTagLayout) itemView).bindTags(item);
    }

    public static class FeatureTagViewHolder extends RecyclerView.ViewHolder {
        public FeatureTagViewHolder(View view) { super(view); }
    }
}
