/*
 * Full-width banner row for home lists. createViewHolder maps the list key s to a bannerType,
 * stores it on the card and picks a layout. bindViewHolder reads that stored bannerType and makes
 * the row span all grid columns, hiding it on the video list page when bannerType is 8. It then
 * loads the item's BannerData into the RecyclerViewBanner with autoplay and a tap handler. Because
 * bannerType lives on the card, binding depends on createViewHolder having run first on the same
 * card.
 */
package com.app.homepage.view.card;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.config.ChatWindowHost;
import app.context.AppState;
import app.homepage.data.HomeDataItem;
import app.live.uplive.select.BannerGotoSource;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.widget.banner.RecyclerViewBanner;
import com.torrovex.tasksystem.banner.BannerData;
import com.torrovex.tasksystem.banner.BannerItemData;

public class BannerCard extends BaseCard
{
    public static class BannerCardHolder extends RecyclerView.ViewHolder
    {

        public RecyclerViewBanner banner;

        public void setPlaying(boolean flag)
        {
            banner.setPlaying(flag);
        }

        public BannerCardHolder(View view)
        {
            super(view);
            banner = (RecyclerViewBanner)view.findViewById(R.id.rv_banner);
        }
    }


    /**
     * Set by createViewHolder from the list key; 8 marks the "22" list, the only type that binding
     * hides on the video list page.
     */
    public int bannerType;

    public BannerCard()
    {
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewholder, int i, Context context, String s)
    {
        if (viewholder == null || viewholder.itemView == null || context == null)
        {
            return;
        }
        // Same bounds check as the other cards: with 3 items only positions 0 to 2 pass, and an
        // empty list rejects all.
        int itemListSize = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, s).size();
        if (i < 0 || i > itemListSize - 1)
        {
            return;
        }
        // In a staggered grid the row takes the full span, so it is not squeezed into one column.
        if (viewholder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)
        {
            StaggeredGridLayoutManager.LayoutParams layoutparams = (StaggeredGridLayoutManager.LayoutParams)viewholder.itemView.getLayoutParams();
            layoutparams.setFullSpan(true);
            if (((ChatWindowHost)AppState.config).isVideoListPage(context) && bannerType == 8)
            {
                // Height 0 plus GONE removes the row from the layout on the video list page.
                layoutparams.height = 0;
                viewholder.itemView.setLayoutParams(layoutparams);
                viewholder.itemView.setVisibility(View.GONE);
            }
        } else
        if (viewholder.itemView.getLayoutParams() == null && TextUtils.equals(s, "22"))
        {
            StaggeredGridLayoutManager.LayoutParams layoutparams1 = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutparams1.setFullSpan(true);
            if (((ChatWindowHost)AppState.config).isVideoListPage(context) && bannerType == 8)
            {
                layoutparams1.height = 0;
                viewholder.itemView.setVisibility(View.GONE);
            }
            viewholder.itemView.setLayoutParams(layoutparams1);
        }
        // The holder must come from createViewHolder, because any other holder type makes this
        // cast throw.
        RecyclerViewBanner recyclerviewbanner = ((BannerCardHolder) (viewholder)).banner;
        // Clears any show listener left from an earlier bind of this recycled view.
        recyclerviewbanner.setBannerShowListener(null);
        HomeDataItem item = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, s).get(i);
        // Only a BannerData payload fills the banner; any other payload leaves the banner as it
        // was.
        if (item != null && item.payload != null && (item.payload instanceof BannerData))
        {
            BannerData bannerData = (BannerData)item.payload;
            if (bannerData.data != null && bannerData.data.size() > 0)
            {
                // Autoplay, data, refresh and both listeners are set only when the banner list has
                // at least one entry.
                recyclerviewbanner.setAutoPlaying(true);
                recyclerviewbanner.setBannerData(bannerData);
                recyclerviewbanner.notifyDataChanged();
                recyclerviewbanner.setBannerSwitchListener(new com.app.widget.banner.RecyclerViewBanner.BannerSwitchListener() {

                    // Switch events are ignored.
                    public void onBannerSwitch(int j)
                    {
                    }
                });
                recyclerviewbanner.setBannerClickListener(new com.app.widget.banner.RecyclerViewBanner.BannerClickListener() {

                    public void onBannerClick(int j, BannerItemData bannerItem)
                    {
                        // A tap goes to the banner's target (its page or link) through the link router.
                        if (context instanceof Activity)
                        {
                            ((ChatWindowHost)AppState.config).openChatIfMatch((Activity)context, new BannerGotoSource(bannerItem), bannerItem);
                        }
                    }
                });
            }
            // Item type 1062 reports banner event 101 on every bind, even when the banner list is
            // empty.
            if (item.type == 1062)
            {
                RecyclerViewBanner.reportBannerEvent(101, 1, "");
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewgroup, int i, Context context, String s)
    {
        // Examples of the mapping: "26" and "108" both give 4, "22" gives 8, and any key not
        // listed gives 1, the same as "1".
        if (TextUtils.equals(s, "1"))
        {
            i = 1;
        } else
        if (TextUtils.equals(s, "25"))
        {
            i = 3;
        } else
        if (TextUtils.equals(s, "26") || TextUtils.equals(s, "108"))
        {
            i = 4;
        } else
        if (TextUtils.equals(s, "31"))
        {
            i = 6;
        } else
        if (TextUtils.equals(s, "game_video0"))
        {
            i = 7;
        } else
        if (TextUtils.equals(s, "22"))
        {
            i = 8;
        } else
        if (TextUtils.equals(s, "9"))
        {
            i = 10;
        } else
        if (TextUtils.equals(s, "71"))
        {
            i = 12;
        } else
        {
            i = 1;
        }
        bannerType = i;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Type 1 uses the home banner layout; every other type uses the general banner layout.
        View view = inflater.inflate(bannerType == 1 ? R.layout.layout_banner_view_home : R.layout.layout_banner_view, viewgroup, false);
        view.setTag(R.id.card_id, this);
        return new BannerCardHolder(view);
    }

}
