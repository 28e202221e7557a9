/*
 * Shows recommended accounts on the live-end screen. Each item binds the account's face, online
 * state and story-ring flag into a StoryRingLayout, and its nickname into a TextView. setItems
 * swaps in a new list and redraws. Taps reach the OnRecommendClickListener given at construction.
 * Right padding spaces the items, chosen from the item's position and the list size.
 */
package com.app.live.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.ScreenUtils2;

import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.view.StoryRingLayout;

import java.util.ArrayList;
import java.util.List;

public class LiveEndRecommendAdapter extends RecyclerView.Adapter<LiveEndRecommendAdapter.ViewHolder> {
    public List<AccountInfo> items = new ArrayList<>();
    public OnRecommendClickListener listener;

    public LiveEndRecommendAdapter(OnRecommendClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<AccountInfo> items) {
        // The caller's list reference is stored as is; null is allowed and shows as empty through
        // getItemCount.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (this.items != null) {
            return this.items.size();
        }
        return 0;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        return createViewHolder(parent);
    }

    @NonNull
    public ViewHolder createViewHolder(@NonNull ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_end_recommend, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        final AccountInfo accountInfo = this.items.get(i);
        // The story ring is requested only when getShowStoryRing() returns exactly 1.
        viewHolder.storyRing.setData(accountInfo.face, accountInfo.getOnline(), accountInfo.getShowStoryRing() == 1);
        viewHolder.name.setText(accountInfo.nickname);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked at click time, so a null listener simply ignores taps.
                if (LiveEndRecommendAdapter.this.listener != null) {
                    LiveEndRecommendAdapter.this.listener.onRecommendClick(accountInfo);
                }
            }
        });
        // Every branch sets the padding, so recycled views never keep stale values. The last item
        // gets none, leaving no trailing gap. With exactly four items the others get 24dp;
        // otherwise they get 50dp. For example, four items give positions 0 to 2 24dp each and
        // position 3 zero, while three items give positions 0 and 1 50dp each.
        if (i == this.items.size() - 1) {
            viewHolder.itemView.setPadding(0, 0, 0, 0);
        } else if (this.items.size() == 4) {
            viewHolder.itemView.setPadding(0, 0, ScreenUtils2.dp2px(24.0f), 0);
        } else {
            viewHolder.itemView.setPadding(0, 0, ScreenUtils2.dp2px(50.0f), 0);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public StoryRingLayout storyRing;
        public TextView        name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.storyRing = (StoryRingLayout) itemView.findViewById(R.id.story_layout);
            this.name = (TextView) itemView.findViewById(R.id.txt_name);
        }
    }

    public interface OnRecommendClickListener {
        void onRecommendClick(AccountInfo accountInfo);
    }
}
