/*
 * Renders a home-page card showing one country's name and an icon. createViewHolder inflates the
 * layout and stores the card under the card_id tag; SelectHolder stores itself as the view's plain
 * tag. bindViewHolder reads the item at the position from the shared HomePageDataMgr list for
 * listKey, then reads the holder back from that tag to fill it.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.CountryUtil;
import app.homepage.data.HomeDataItem;
import app.homepage.card.VideoCardCallback;
import app.world.country.data.CountryResponse;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.user.World.bean.CountryBean;
import com.app.view.ServerImageView;

public class WorldSelectCountryCard extends HomeCommonCard {


    @Override
    public void setListener(VideoCardCallback listener) {
        this.listener = listener;
    }



    /**
     * Looks up the title and image views once, so each bind reuses them instead of searching the
     * view tree again.
     */
    public class SelectHolder extends HomeCommonCardHolder{
        public ServerImageView image;
        public TextView title;
        public SelectHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.world_select_img);
            title = itemView.findViewById(R.id.world_select_txt);
            // looked up but not used
            TextView filterView = itemView.findViewById(R.id.world_select_filter);
            itemView.setTag(this);

        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int type, Context context, String listKey) {

        View view = LayoutInflater.from(context).inflate(R.layout.card_world_select_country, parent, false);

        // This keyed tag records which card built the view; it is kept apart from the plain tag
        // that SelectHolder sets on the same view.
        view.setTag(R.id.card_id, this);

        return new SelectHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, Context context, String listKey) {

        if(viewHolder == null || viewHolder.itemView == null ||context == null)
            return;

        // The valid range is 0 to size minus one, so a list of 3 accepts positions 0 to 2, and an
        // empty list gives -1 and rejects every position.
        int maxPosition = HomePageDataMgr.Holder.INSTANCE
                .getItemList(HomePageDataMgr.DataType.HOME_PAGE,listKey).size() - 1;
        if(position < 0 || position > maxPosition)
            return;

        HomeDataItem item = HomePageDataMgr.Holder.INSTANCE
                .getItemList(HomePageDataMgr.DataType.HOME_PAGE,listKey).get(position);

        View view = viewHolder.itemView;
        // currentItem is updated before the holder check, so it changes even when the tag is not a
        // SelectHolder and the bind stops there.
        currentItem = item;
        Object tag = view.getTag();
        if (!(tag instanceof SelectHolder))
            return;
        SelectHolder holder = (SelectHolder) tag;
        // The payload must be a CountryResponse or this cast throws. A null payload or an empty
        // name leaves the view with an empty title and the default image.
        CountryResponse country = (CountryResponse) item.payload;
        // Clearing first matters because holders are recycled: without this, a view could keep the
        // previous country's name and image.
        holder.title.setText("");
        holder.image.setImageResource(R.drawable.default_bmp);
        if (country != null) {
            CountryBean bean = country.getCurrentCountry();
            if (bean == null || TextUtils.isEmpty(bean.getName())) {
                return;
            }
            holder.title.setText(bean.getName());
            // The icon URL is built from the country code, and default_bmp is passed again
            // alongside it.
            holder.image.displayImage(CountryUtil.getSearchIconUrl(bean.getCountryCode()),R.drawable.default_bmp);

        }

    }
}
