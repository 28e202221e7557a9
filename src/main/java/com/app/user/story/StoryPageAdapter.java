/*
 * Backs the horizontal story pager with one StoryView page per uid, held as AccountInfo slots in
 * items, where null means not yet loaded. StoryPageView sizes the pages with computeSize, creates
 * the slots with addPlaceholders, and delivers loaded accounts through setItem. Binding an empty
 * slot asks the fragment's StoryViewModel to load that position. Only the page at StoryPageView's
 * current position autoplays.
 */
package com.app.user.story;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.log2.CommonStrings;
import app.net.callback.ScreenUtils2;
import app.story.binding.StoryPageListener;

import com.app.user.account.AccountInfo;
import com.app.user.story.viewmodel.StoryViewModel;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class StoryPageAdapter extends RecyclerView.Adapter {

    public RecyclerView recyclerView;
    // 所有的accountInfo
    public List<AccountInfo> items = new ArrayList<>();
    public int itemWidth = 0;
    public int itemHeight = 0;
    public int itemMargin = 0;
    public boolean showLiveStatus = true;
    // 页面回调
    public StoryPageView.Callback2 callback2;
    public class StoryPageViewHolder extends RecyclerView.ViewHolder {

        public StoryView storyView;

        public StoryPageViewHolder(@NonNull View itemView) {
            super(itemView);
            storyView = itemView.findViewById(R.id.view_story);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) storyView.getLayoutParams();
            // Each page takes the size from computeSize, so computeSize must run before the first
            // holder is created.
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            storyView.setLayoutParams(layoutParams);
        }
    }

    public StoryPageAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void computeSize(int totalHeight) {
        // Example: a 1080 px screen at density 3 gives width 924 and height 1642; if the recycler
        // is only 1500 high, height becomes 1500, width 843 by integer division, and the margin is
        // derived from the 237 px left over.
        itemWidth = ScreenUtils2.getScreenWidth() - ScreenUtils2.dpToPx(52.0F);
        itemHeight = itemWidth * 16 / 9;
        if (itemHeight > totalHeight) {
            itemHeight = totalHeight;
            itemWidth = itemHeight * 9 / 16;
            itemMargin = CommonStrings.scaledValue(20.0F, ScreenUtils2.getScreenWidth() - itemWidth, 2);
        } else {
            // 默认16dp
            itemMargin = ScreenUtils2.dpToPx(16.0F);
        }
    }

    public void addPlaceholders(int size) {
        for (int i = 0; i < size; i++) {
            // Slot 0 takes any account that setItem stored before the slots existed; the others
            // stay null until bound.
            if (i == 0) items.add(pendingAccount);
            else items.add(null);
        }
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((StoryPageViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    /**
     * Holds an account delivered while items is still empty.
     */
    public AccountInfo pendingAccount;

    public void setItem(int position, AccountInfo info) {
        if (isEmpty()) {
            // onBind了才有load，先在这里记录
            pendingAccount = info;
        } else {
            // Later updates are posted to the RecyclerView, so the list change and
            // notifyItemChanged run outside the current call; position must fall within the
            // placeholders or set throws.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    items.set(position, info);
                    notifyItemChanged(position);
                }
            });
        }

    }

    @NonNull
    public StoryPageViewHolder createHolder(@NonNull ViewGroup parent) {
        return new StoryPageViewHolder(
                CommonStrings.inflate(parent, R.layout.item_story, parent, false)
        );
    }

    public void onBindViewHolder(@NonNull StoryPageViewHolder holder, int position) {
        AccountInfo info = items.get(position);
        CommonStrings.concatWithInt("onBindViewHolder: ", position, " " + (info == null));
        holder.storyView.setShowLiveStatus(showLiveStatus);
        if (info == null) {
            holder.storyView.bindAccount(null);
            // 第一次进入，应该动态获取当前可用的accountInfo
            if (callback2 != null) {
                // Assumes the listener is a StoryPageListener and reaches the view model through
                // its fragment.
                StoryViewModel viewModel = StoryFragment.getViewModel(((StoryPageListener) callback2).fragment);
                viewModel.loadAccount(position);
            }
        } else {
            // Only the page at the pager's current position autoplays; every other loaded page
            // binds with autoplay off.
            if (callback2 != null && position == StoryFragment.getStoryPageView(((StoryPageListener) callback2).fragment).getPagePosition()) {
                holder.storyView.setAutoPlay(true);
                holder.storyView.setData2(info);
            } else {
                holder.storyView.setAutoPlay(false);
                holder.storyView.setData2(info);
            }
        }
        // 这里是viewGroup的布局
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Outer margin only left of the first page and right of the last; a single page gets both.
        layoutParams.leftMargin = position == 0 ? itemMargin : 0;
        layoutParams.rightMargin = position == getItemCount() - 1 ? itemMargin : 0;
        holder.itemView.setLayoutParams(layoutParams);
    }

    public void setListener(StoryPageView.Callback2 callback2) {
        this.callback2 = callback2;
    }

    public void setShowLiveStatus(boolean showLiveStatus) {
        this.showLiveStatus = showLiveStatus;
    }
}
