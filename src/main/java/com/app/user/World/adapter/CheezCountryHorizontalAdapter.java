package com.app.user.World.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.CountryUtil;
import app.world.country.view.CountryScroller;

import com.app.livesdk.R;
import com.app.user.World.bean.CountryBean;
import com.app.user.view.RoundImageView;

/**
 * The horizontal country strip above the world list: one flag and name per country of the
 * scroller's recent list; a tap is handed to the click listener.
 */
public class CheezCountryHorizontalAdapter extends RecyclerView.Adapter<CheezCountryHorizontalAdapter.StripHolder> {

    /** Told which country of the strip was tapped. */
    public interface OnCountryClickListener {
        void onCountryClick(View v, CountryBean country);
    }

    public Context context;
    public CountryScroller scroller;
    public OnCountryClickListener listener;

    public CheezCountryHorizontalAdapter(Context context) {
        this.context = context;
    }

    public void setScroller(CountryScroller scroller) {
        this.scroller = scroller;
    }

    public void setOnCountryClickListener(OnCountryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public StripHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StripHolder(LayoutInflater.from(context).inflate(R.layout.item_world_select_country, parent, false));
    }

    @Override
    public void onBindViewHolder(StripHolder holder, int position) {
        final CountryBean bean = scroller.recentList.get(position);
        if (bean == null) {
            return;
        }
        holder.label.setText(bean.getName());
        holder.image.loadImage(CountryUtil.getFlagUrl(bean.getCountryCode()), R.drawable.default_bmp);
        holder.hotLayout.setVisibility(bean.isHot() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCountryClick(v, bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return scroller == null ? 0 : scroller.recentList.size();
    }

    public static class StripHolder extends RecyclerView.ViewHolder {
        public RoundImageView image;
        public TextView label;
        public LinearLayout hotLayout;

        public StripHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.country_img);
            label = itemView.findViewById(R.id.country_txt);
            hotLayout = itemView.findViewById(R.id.country_hot_layout);
        }
    }
}
