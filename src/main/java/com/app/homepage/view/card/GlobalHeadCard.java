/*
 * Builds and binds a home-page header card that shows a country's flag and name with a 'more'
 * control. Binding reads the item for the position, requires a CountryBo payload and fills the
 * holder. It then attaches a listener that, on a tap, passes that country to the card's
 * countryClickListener.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.homepage.data.HomeDataItem;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.user.global.presenter.bo.CountryBo;
import com.app.view.FrescoImageWarpper;
import com.joyinme.cheezlive.R;

public class GlobalHeadCard extends BaseCard {
    /**
     * Told which country header was tapped.
     */
    public interface OnCountryClickListener {
        /**
         * Receives the CountryBo captured when the header was bound, not whatever is bound there
         * now.
         */
        void onCountryClick(CountryBo countryBo);
    }

    public static class GlobalHeadCardHolder extends RecyclerView.ViewHolder {
        public FrescoImageWarpper flagView;
        public TextView nameView;
        public View moreView;

        public GlobalHeadCardHolder(View itemView) {
            super(itemView);
            this.flagView = itemView.findViewById(R.id.iv_country_icon);
            this.nameView = itemView.findViewById(R.id.tv_country_name);
            this.moreView = itemView.findViewById(R.id.ll_more);
            // Tags the item view with the holder, so bindViewHolder can find it through getTag.
            itemView.setTag(this);
        }
    }

    /**
     * May be null, in which case taps on 'more' do nothing.
     */
    public GlobalHeadCard.OnCountryClickListener countryClickListener;

    public GlobalHeadCard() {
        super();
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String type) {
        View view = LayoutInflater.from(context).inflate(R.layout.global_head_item, parent, false);
        // Marks the view with this card under card_id.
        view.setTag(R.id.card_id, this);
        return new GlobalHeadCardHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String type) {
        View itemView;
        HomeDataItem item;
        if(holder == null) {
            return;
        }

        if(holder.itemView == null || context == null) {
            return;
        }

        // Positions outside 0 to size-1 of this type's item list return before anything is bound.
        if(position < 0 || position > HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, type).size() - 1) {
            return;
        }

        item = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, type).get(position);
        itemView = holder.itemView;
        // currentItem is updated before the tag and payload checks, so it changes even if binding
        // stops below.
        this.currentItem = item;
        Object tag = itemView.getTag();
        if(tag == null || !(tag instanceof GlobalHeadCardHolder)) {
            return;
        }

        if(item.payload == null) {
            return;
        }

        // A null or non-CountryBo payload leaves the views and any earlier click listener
        // untouched.
        if(!(item.payload instanceof CountryBo)) {
            return;
        }

        GlobalHeadCardHolder headHolder = (GlobalHeadCardHolder)tag;
        CountryBo country = (CountryBo)item.payload;
        headHolder.flagView.loadImage(country.getIconUrl(), 0);
        headHolder.nameView.setText(country.getName());
        // Each bind replaces the 'more' listener with one holding this bind's country.
        headHolder.moreView.setOnClickListener(new CountryMoreClickListener(this, country));
    }

    public static class CountryMoreClickListener implements View.OnClickListener {
        public final GlobalHeadCard card;
        public final CountryBo country;

        public CountryMoreClickListener(GlobalHeadCard card, CountryBo country) {
            this.card = card;
            this.country = country;
        }

        @Override
        public void onClick(View v) {
            GlobalHeadCard.OnCountryClickListener listener = this.card.countryClickListener;
            // The listener is read at click time.
            if(listener != null) {
                listener.onCountryClick(this.country);
            }
        }
    }
}
