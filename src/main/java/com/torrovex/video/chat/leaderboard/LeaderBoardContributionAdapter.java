/*
 * RecyclerView adapter that lists contributors from its own copy of the list given to setData. It
 * inflates one row layout per item and binds a medal icon, avatar, nickname and formatted diamond
 * count. Every item uses the same view type, and setData refreshes the whole list at once.
 */
package com.torrovex.video.chat.leaderboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.log2.CommonStrings;

import com.app.livesdk.R;
import com.app.user.view.RoundImageView;

import java.util.ArrayList;

public class LeaderBoardContributionAdapter extends RecyclerView.Adapter {
    public Context context;
    public LeaderBoardContributionView.OnItemClickListener itemClickListener;

    /**
     * setData replaces this list's contents rather than the reference, so later changes to the
     * caller's list do not reach the adapter.
     */
    public ArrayList<ContributionUserInfo> items = new ArrayList<>();

    public LeaderBoardContributionAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(LeaderBoardContributionView.OnItemClickListener listener) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_leader_board_contribution,
                parent, false);
        return new ContributionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Skips binding for other holder types and for positions outside the current items,
        // instead of throwing.
        if (holder == null || !(holder instanceof ContributionViewHolder)) {
            return;
        }
        if (position < 0 || position >= items.size()) {
            return;
        }

        ContributionUserInfo info = items.get(position);

        ContributionViewHolder viewHolder = (ContributionViewHolder) holder;

        // The medal defaults to the first-place icon, so ranks other than 1, 2 or 3 (for example 4
        // or 0) also show it.
        int icon = R.drawable.leaderboard_medal_1;
        switch (info.rank) {
            case 1:
                icon = R.drawable.leaderboard_medal_1;
                break;
            case 2:
                icon = R.drawable.leaderboard_medal_2;
                break;
            case 3:
                icon = R.drawable.leaderboard_medal_3;
                break;
        }
        viewHolder.rankIcon.setImageResource(icon);
        // Passes default_icon along with the face value when loading the avatar.
        viewHolder.avatarView.loadImageSized(info.face, R.drawable.default_icon);
        viewHolder.nameText.setText(info.nickname);
        // The diamond count is written into the text view by CommonStrings.setCountText, using a
        // fresh StringBuilder and an empty string.
        CommonStrings.setCountText(new StringBuilder(), info.diamondNum, "", viewHolder.diamondText);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Null is ignored and keeps the current rows, while an empty list clears them.
     * notifyDataSetChanged rebinds every row.
     */
    public void setData(ArrayList<ContributionUserInfo> list) {
        if (list == null) {
            return;
        }
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Caches the four child views, looked up once per inflated row.
     */
    public static class ContributionViewHolder extends RecyclerView.ViewHolder {
        public final ImageView rankIcon;
        public final RoundImageView avatarView;
        public final TextView nameText;
        public final TextView diamondText;

        public ContributionViewHolder(View itemView) {
            super(itemView);

            rankIcon = itemView.findViewById(R.id.rank_place_icon);
            avatarView = itemView.findViewById(R.id.avatar_iv);
            nameText = itemView.findViewById(R.id.name_tv);
            diamondText = itemView.findViewById(R.id.diamond_tv);
        }
    }
}
