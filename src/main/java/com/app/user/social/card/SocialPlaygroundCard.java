/*
 * Binds a home-page item into a SocialPlaygroundView built in code, which draws it itself through
 * bindData; the card only looks the item up by position in the HomePageDataMgr home-page list for
 * the tab.
 */
package com.app.user.social.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.homepage.data.HomeDataItem;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.livesdk.R;
import com.app.user.social.view.SocialPlaygroundView;

public class SocialPlaygroundCard extends BaseCard {

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String typeTag) {
        SocialPlaygroundView itemView = new SocialPlaygroundView(context);
        // Keyed under R.id.card_id so the view records which card created it.
        itemView.setTag(R.id.card_id, this);
        return new SocialPlaygroundCardHolder(itemView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int pos, Context context, String tabName) {
        if (holder == null || holder.itemView == null || context == null) return;

        int size = HomePageDataMgr.Holder.INSTANCE
                .getItemList(HomePageDataMgr.DataType.HOME_PAGE, tabName).size();
        // Out-of-range positions are dropped; an empty list rejects every pos, since size - 1 is
        // -1.
        if (pos < 0 || pos > size - 1) return;

        final HomeDataItem data = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, tabName).get(pos);
        View itemView = holder.itemView;
        // Binding is skipped when the holder's view is not a SocialPlaygroundView.
        if (itemView instanceof SocialPlaygroundView) {
            ((SocialPlaygroundView) itemView).bindData(data);
        }
    }

    /**
     * Holds no child references, since the view binds its own children.
     */
    public static class SocialPlaygroundCardHolder extends RecyclerView.ViewHolder {

        public SocialPlaygroundCardHolder(View itemView) {
            super(itemView);
        }
    }
}
