package com.app.homepage.view.card;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.ChatWindowHost;
import app.context.AppState;
import app.homepage.data.HomeDataItem;
import app.live.uplive.select.OperationGotoSource;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.VideoDataInfo;
import com.app.view.FrescoImageWarpper;
import com.torrovex.tasksystem.banner.BannerItemData;

/**
 * Card for an operation banner (type 1061, a BannerItemData payload) placed among the feature
 * list's videos: its image and title. A tap opens the banner's target and tells listener12, which
 * reports it as an item of the list.
 */
public class VideoFeatureOperationCard extends BaseCard {

    /**
     * Hears taps on the card; the banner comes as a VideoDataInfo carrying its id.
     */
    public interface OperationListener {
        void onCardClick(VideoDataInfo video, int position);
    }

    public OperationListener listener12;

    public static class OperationCardHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final FrescoImageWarpper coverView;

        public OperationCardHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.operation_title_tv);
            this.coverView = itemView.findViewById(R.id.operation_cover_iv);
            itemView.setTag(this);
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String type) {
        View view = LayoutInflater.from(context).inflate(R.layout.game_operation_item, parent, false);
        view.setTag(R.id.card_id, this);
        return new OperationCardHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, final int position, final Context context, final String type) {
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }
        java.util.List<HomeDataItem> items = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, type);
        if (items == null || position < 0 || position >= items.size()) {
            return;
        }
        final HomeDataItem item = items.get(position);
        this.currentItem = item;
        Object tag = holder.itemView.getTag();
        if (!(tag instanceof OperationCardHolder) || !(item.payload instanceof BannerItemData)) {
            return;
        }
        OperationCardHolder cardHolder = (OperationCardHolder) tag;
        final BannerItemData banner = (BannerItemData) item.payload;
        if (!TextUtils.isEmpty(banner.img)) {
            cardHolder.coverView.setVisibility(View.VISIBLE);
            cardHolder.coverView.loadUri(Uri.parse(banner.img), null);
        } else {
            cardHolder.coverView.setVisibility(View.INVISIBLE);
        }
        if (TextUtils.isEmpty(banner.title)) {
            cardHolder.titleView.setVisibility(View.GONE);
        } else {
            cardHolder.titleView.setVisibility(View.VISIBLE);
            cardHolder.titleView.setText(banner.title);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportItemClick(type, item, position);
                if (context instanceof Activity) {
                    ((ChatWindowHost) AppState.config).openChatIfMatch((Activity) context, new OperationGotoSource(banner), banner);
                }
                if (listener12 != null) {
                    listener12.onCardClick(BannerItemData.castToVideoDataInfo(banner), position);
                }
            }
        });
    }
}
