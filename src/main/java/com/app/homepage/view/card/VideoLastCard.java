/*
 * Draws the list footer, which shows an end-of-list message, a connection error or a loading
 * spinner depending on loadState. The footer spans every column when placed in a staggered grid. A
 * code matching 67 hides it entirely. The holder caches nothing, so bind looks up the text and
 * progress views on each call.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.homepage.R;
import com.app.notification.NotiShowConfig;

public class VideoLastCard extends BaseCard {
    /**
     * Public and mutable. It holds Java's default of 0 unless it is assigned elsewhere, and bind
     * compares loadState against it after the fixed values 1 and 2.
     */
    public static int STATE_LOADING;

    /**
     * Starts at 1, which bind renders as the end-of-list message.
     */
    public int loadState = 1;

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String homeItemECode) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_info_lat_loadmore, parent, false);
        view.setTag(R.id.card_id, this);
        return new VideoLastCardHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String homeItemECode) {
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }

        View view = holder.itemView;
        // Full span makes the footer run across all grid columns instead of taking one cell. The
        // guard avoids a cast failure under other layout managers.
        if ((view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
        }
        // When equalsIntValue matches the code against 67, the footer is hidden and loadState is
        // not read.
        if (NotiShowConfig.equalsIntValue(homeItemECode, 67)) {
            view.setVisibility(View.GONE);
            return;
        }

        TextView state = view.findViewById(R.id.txt_loading_state);
        LinearLayout progress = view.findViewById(R.id.img_load_more);

        // Branches are tested in order, so if STATE_LOADING were set to 1 or 2, the earlier branch
        // would win. For example, with STATE_LOADING at 2 and loadState at 2, the error text is
        // shown and the spinner stays hidden.
        int tmp = loadState;
        if (tmp == 1) {
            view.setVisibility(View.VISIBLE);
            state.setText(R.string.video_list_end_no_more);
            progress.setVisibility(View.GONE);
        } else if (tmp == 2) {
            view.setVisibility(View.VISIBLE);
            state.setText(R.string.tips_connection_error);
            progress.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
        } else if (tmp == STATE_LOADING) {
            view.setVisibility(View.VISIBLE);
            state.setText("");
            progress.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
        } else {
            // Any value that matches no branch hides the footer completely.
            view.setVisibility(View.GONE);
        }
    }

    public static class VideoLastCardHolder extends RecyclerView.ViewHolder {
        public VideoLastCardHolder(View itemView) {
            super(itemView);
        }
    }
}
