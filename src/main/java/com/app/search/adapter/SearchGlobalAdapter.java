/*
 * Lists countries as icon-and-name rows, copied from a CountryList by setCountries. setCountries
 * clears and refills the list without notifying the RecyclerView, so the caller has to refresh it.
 * Tapping a row opens GlobalVideoListActivity for that country with type 1 and sourceFlag. When
 * the country name is non-empty, the tap also sends a search report with that name.
 */
package com.app.search.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.ScreenUtils2;
import app.search.model.CountryList;
import app.share.SupportHelper;

import com.app.homepage.view.card.BaseCard;
import com.app.notification.NotiShowConfig;
import com.app.user.global.presenter.bo.CountryBo;
import com.app.user.global.view.GlobalVideoListActivity;
import com.app.view.FrescoImageWarpper;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;

public class SearchGlobalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public ArrayList<CountryBo> countries;
    public byte sourceFlag;

    /**
     * Shared by all rows, so a tap on any row also blocks a quick tap on a different row.
     */
    public long lastClickTime;

    public SearchGlobalAdapter(Context context) {
        this.context = context;
        countries = new ArrayList<>();
    }

    public void setCountries(CountryList list) {
        // A null list is ignored; a list with null or empty countries clears the rows.
        if(list == null) return;
        ArrayList<CountryBo> countries = list.countries;
        if (this.countries != null) this.countries.clear();
        if (countries != null && countries.size() > 0) {
            this.countries.addAll(countries);
        }
    }

    @Override
    public int getItemCount() {
        if(countries == null) return 0;
        return countries.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder != null && holder instanceof SearchGlobalViewHolder && countries != null && position < countries.size()) {
            final CountryBo country = countries.get(position);
            // A null entry leaves the recycled holder as it was.
            if (country == null) return;
            SearchGlobalViewHolder vh = (SearchGlobalViewHolder) holder;
            // The icon URL goes through Uri.parse before loading.
            vh.countryIcon.loadUri(Uri.parse(country.getIconUrl()), null);
            vh.countryName.setText(country.getName());
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // SupportHelper.isFastClick judges the tap against the previous accepted tap,
                    // and the timestamp is only updated for taps that pass.
                    if(SupportHelper.isFastClick(lastClickTime)) return;
                    lastClickTime = System.currentTimeMillis();
                    GlobalVideoListActivity.startWithType(context, country, 1, sourceFlag);
                    if(!TextUtils.isEmpty(country.getName())) {
                        NotiShowConfig.reportSearch(2, "2", country.getName(), "", "");
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_global, parent, false);
        return new SearchGlobalViewHolder(view);
    }

    /**
     * start becomes the source flag passed to GlobalVideoListActivity when a country is opened.
     */
    public void setSourceFlag(byte start, byte end) {
        this.sourceFlag = start;
    }

    public static class SearchGlobalViewHolder extends RecyclerView.ViewHolder {

        /**
         * 75dp, converted to pixels once and used as the height of every row.
         */
        public static final int iconSize = ScreenUtils2.dpToPx(75.0F);

        public final FrescoImageWarpper countryIcon;
        public final TextView countryName;

        public SearchGlobalViewHolder(View v) {
            super(v);
            countryIcon = v.findViewById(R.id.country_icon_iv);
            countryName = v.findViewById(R.id.country_name_tv);
            BaseCard.setViewHeight(v, iconSize);
        }

    }

}
