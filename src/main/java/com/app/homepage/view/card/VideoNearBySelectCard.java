package com.app.homepage.view.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.homepage.card.VideoCardCallback;

import com.app.homepage.R;

/**
 * Header of the nearby list that opens the gender filter: a tap sends card event 31 to
 * selectListener unless disabled, and the header stays pressed until the holder's reset()
 * (called when the filter dialog closes).
 */
public class VideoNearBySelectCard extends BaseCard {

    public VideoCardCallback selectListener;
    public boolean disabled;

    public static class VideoNearBySelectCardHolder extends RecyclerView.ViewHolder {
        public VideoNearBySelectCardHolder(View itemView) {
            super(itemView);
        }

        public void reset() {
            itemView.setSelected(false);
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String tabId) {
        TextView view = new TextView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setText(R.string.tip_new_title_str);
        view.setTag(R.id.card_id, this);
        return new VideoNearBySelectCardHolder(view);
    }

    @Override
    public void bindViewHolder(final RecyclerView.ViewHolder holder, final int position, Context context, String tabId) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (disabled || selectListener == null) {
                    return;
                }
                v.setSelected(true);
                selectListener.onCardEvent((byte) 31, null, position);
            }
        });
    }
}
