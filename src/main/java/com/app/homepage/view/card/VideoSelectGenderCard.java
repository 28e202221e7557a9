package com.app.homepage.view.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.homepage.data.HomeDataItem;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;

import java.util.List;

/**
 * Header of a video list showing the chosen gender filter (a GenderItem payload: its name and
 * the chosen value); a tap sends card event 31 to the card listener to change it.
 */
public class VideoSelectGenderCard extends BaseCard {

    /**
     * The gender filter shown by the card: name is the label, title the chosen value, id the
     * value's code.
     */
    public static class GenderItem {
        public String name;
        public String title;
        public String id;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String tabId) {
        TextView view = new TextView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setTag(R.id.card_id, this);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, final int position, Context context, String tabId) {
        List<HomeDataItem> items = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, tabId);
        if (items == null || position < 0 || position >= items.size()
                || !(items.get(position).payload instanceof GenderItem)) {
            return;
        }
        final GenderItem gender = (GenderItem) items.get(position).payload;
        ((TextView) holder.itemView).setText(gender.name + " " + (gender.title == null ? "" : gender.title));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCardEvent((byte) 31, gender, position);
                }
            }
        });
    }
}
