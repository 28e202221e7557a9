/*
 * Shows an empty-state card. createViewHolder inflates the layout and tags it with this card, and
 * bindViewHolder sets the tip text of its EmptyLayout from data.emptyTag.
 */
package com.app.follow.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.follow.bean.EmptyBean;
import com.app.homepage.R;
import com.app.homepage.view.card.BaseCard;
import com.app.view.EmptyLayout;

public class EmptyCard extends BaseCard {

    /**
     * Must be set before binding, since bindViewHolder reads emptyTag without a null check.
     */
    public EmptyBean data;

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String arg) {
        View mv = LayoutInflater.from(context).inflate(R.layout.empty_card, parent, false);
        mv.setTag(R.id.card_id, this);
        return new ViewHolder(mv);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder vh, int position, Context context, String arg) {
        Object obj = vh.itemView.getTag();
        // Binding proceeds only when the plain tag is the holder stored by the constructor below.
        if (obj == null || !(obj instanceof ViewHolder)) {
            return;
        }
        final ViewHolder viewHolder = (ViewHolder) vh.itemView.getTag();
        viewHolder.errorLayout.setTipText(data.emptyTag);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public EmptyLayout errorLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            errorLayout = itemView.findViewById(R.id.empty_card_error);
            itemView.setTag(this);
        }
    }
}
