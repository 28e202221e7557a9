/*
 * Displays the country list in a RecyclerView, where each row shows the country's name, a flag
 * image loaded from a URL built from its country code, and a hot marker. At bind time each row's
 * code is compared with the selected country to choose a highlighted or default background and
 * text color. A click on a row records it as the selection, notifies the registered listener, then
 * refreshes every row so the old highlight is cleared.
 */
package com.app.user.World.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.core.CountryUtil;

import com.app.livesdk.R;
import com.app.user.World.bean.CountryBean;
import com.app.user.view.RoundImageView;

import java.util.List;

/**
 * Shows the country list and highlights the row whose country code matches the selected country,
 * which starts as the country passed to the constructor.
 */
public class CountryAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<CountryBean> countries;
    public CountryBean selectedCountry;
    public String selectedCountryCode;

    public CountryAdapter(List<CountryBean> countries, Context context, CountryBean data) {
        this.countries = countries;
        this.context = context;
        this.selectedCountry=data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CountryViewHolder)holder);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return countries == null ? 0 : countries.size();
    }

    public CountryViewHolder createViewHolder(ViewGroup parent) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_world_select_country, parent, false);
        return new CountryViewHolder(convertView);
    }

    public void bindViewHolder(final CountryViewHolder holder) {
        // The position comes from the holder because bindViewHolder receives only the holder, not
        // the position RecyclerView passed in.
        int position = holder.getAdapterPosition();
        if (countries == null || countries.size() == 0) {
            return;
        }
        final CountryBean bean = countries.get(position);
        // A null entry returns before any view is touched, so a recycled row keeps whatever it
        // showed last.
        if (bean == null) {
            return;
        }
        holder.label.setText(bean.getName());
        holder.image.loadImage(CountryUtil.getFlagUrl(bean.getCountryCode()), R.drawable.default_bmp);
        // When no country is selected, neither branch runs, so a row keeps the background and
        // text color it was last given.
        if(selectedCountry != null){
            if(TextUtils.equals(selectedCountry.getCountryCode(),bean.getCountryCode())){
                holder.root.setBackgroundResource(R.drawable.bg_world_country_selected);
                holder.label.setTextColor(context.getResources().getColor(R.color.home_country_text_select));
            }else{
                holder.label.setTextColor(context.getResources().getColor(R.color.home_country_txt_normal));
                holder.root.setBackgroundResource(R.drawable.bg_world_select_default);
            }
        }
        // Both branches are needed because holders are recycled: without GONE, a row reused for a
        // non-hot country would keep the hot marker.
        if (bean.isHot()) {
            holder.hotLayout.setVisibility(View.VISIBLE);
        } else {
            holder.hotLayout.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked row is styled at once, and the listener is called before
                // notifyDataSetChanged rebinds all rows against the new selectedCountry, which
                // resets the previously selected row to the default style.
                holder.root.setBackgroundResource(R.drawable.bg_world_country_selected);
                holder.label.setTextColor(context.getResources().getColor(R.color.home_country_text_select));
                // The code and the bean are updated together on each click.
                selectedCountryCode=bean.getCountryCode();
                selectedCountry=bean;
                if(listener!=null){
                    listener.onCountrySelect(bean);
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Holds a single listener that setListener replaces; while it is null, a click still changes
     * the selection and refreshes the list.
     */
    public OnCountrySelectListener listener;
    public void setListener(OnCountrySelectListener l) {
        this.listener = l;
    }

    public interface OnCountrySelectListener{
        void onCountrySelect(CountryBean bean);
    }

    /**
     * Looks up the four row views once, when the holder is built, so binding does not repeat the
     * findViewById calls.
     */
    public class CountryViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout root;
        public RoundImageView image;
        public TextView label;
        public LinearLayout hotLayout;

        public CountryViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.country_root);
            image = itemView.findViewById(R.id.country_img);
            label = itemView.findViewById(R.id.country_txt);
            hotLayout = itemView.findViewById(R.id.country_hot_layout);
        }
    }
}
