/*
 * Shows either one StoryView or, for more than one uid, a horizontal RecyclerView that snaps page
 * by page through StoryPageAdapter; maxLength picks the mode and most methods branch on it. The
 * owner must call setMaxLength before setCallBack and setLiving, because those route to the
 * adapter or the single view by the current maxLength. In paged mode, a drag that settles on one
 * fully visible page calls switchTo, which rebinds the old and new pages and passes the index to
 * the fragment's StoryViewModel.
 */
package com.app.user.story;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.log2.CommonStrings;
import app.story.binding.StoryPageListener;

import com.app.user.account.AccountInfo;
import com.app.user.story.bean.StoryBean;
import com.app.user.story.viewmodel.StoryViewModel;
import com.joyinme.cheezlive.R;

/**
 * 切换播放器的View
 * 多个用户时使用recyclerView
 * 需要使用adapter
 * 和原来的播放器并行
 */
public class StoryPageView extends FrameLayout {

    public RecyclerView recyclerView;

    public StoryPageAdapter adapter;
    public StoryView storyView;
    /**
     * Index of the page that autoplays; only switchTo changes it.
     */
    public int currentPosition = 0;
    // 总长度
    public int maxLength = 1;
    // 必须从滑动到视图才更新位置
    public boolean userScrolling = false;

    public LinearLayoutManager layoutManager;

    public Callback2 callback;

    public StoryPageView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public StoryPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public StoryPageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 绑定story信息
     *
     * @param info     明星信息
     * @param position 要跳转的位置
     * @return 单页时返回story信息，否则为null
     */
    public StoryBean bindStory(AccountInfo info, int position) {
        // Single mode returns the story that bindAccount gives back; paged mode hands the account
        // to the adapter and returns null, reading info.uid, so info must be non-null there.
        if (maxLength == 1) {
            return storyView.bindAccount(info);
        } else {
            CommonStrings.newBuilder("StoryPageView set id: ").append(info.uid).append(" to").append(position).toString();
            adapter.setItem(position, info);
            return null;
        }
    }

    /**
     * 当前有故事的话就返回ready
     *
     * @return true为准备ok，false为准备不好
     */
    public boolean isStoryReady() {
        // Reads the single StoryView in both modes.
        return storyView.isAdapterActive();
    }

    /**
     * 恢复当前页的播放
     */
    public void resumePlayback() {
        if (maxLength == 1) {
            storyView.refreshInterestPage();
        } else {
            StoryPageAdapter.StoryPageViewHolder viewHolder =
                    (StoryPageAdapter.StoryPageViewHolder) recyclerView.findViewHolderForAdapterPosition(currentPosition);
            // In paged mode nothing resumes when the current page's holder is not attached.
            if (viewHolder == null)
                return;
            viewHolder.storyView.refreshInterestPage();
        }
    }

    public int getLength() {
        // Length of the single StoryView, whatever the mode.
        return storyView.getLength();
    }

    public int getPagePosition() {
        return currentPosition;
    }

    public interface Callback2 {
        /** A page event of the story view: event 6 carries whether the page's interests changed. */
        void onPageEvent(int page, int event, Object obj);
    }

    /**
     * 这类的事情必须等maxLength确定之后才能调用
     * 或者直接先判断这个是不是准备好了
     *
     * @param callBack2 这个callback处理状态变更的各种
     */
    public void setCallBack(Callback2 callBack2) {
        this.callback = callBack2;
        // The target is chosen once, here; a later setMaxLength does not move the listener.
        if (maxLength > 1) {
            adapter.setListener(callBack2);
        } else {
            storyView.setStoryViewPageChangeListener(new StoryView.PageChangeListener() {
                @Override
                public void onStoryViewPageChange(int position, int type, Boolean curPageHasInterestChanged) {
                    // Single mode adapts StoryView page changes, passing the interest-changed flag
                    // as obj.
                    callBack2.onPageEvent(position, type, curPageHasInterestChanged);
                }
            });
        }
    }

    // isLiving 为 true 时不显示直播状态
    public void setLiving(boolean isLiving) {
        if (maxLength == 1) {
            // Inverted: living hides the live status.
            storyView.setShowLiveStatus(!isLiving);
        } else {
            adapter.setShowLiveStatus(!isLiving);
        }

    }

    public void setMaxLength(int length) {
        // The same length returns early; a length of 1 or less only stores the value and leaves
        // the single view shown.
        if (maxLength == length) {
            return;
        }
        maxLength = length;
        if (length > 1) {
            storyView.setVisibility(GONE);
            recyclerView.setVisibility(VISIBLE);
            // Posted until the RecyclerView has been laid out, since computeSize needs its height,
            // which reads 0 before layout.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.computeSize(recyclerView.getHeight());
                    adapter.addPlaceholders(length);
                }
            });
        }
    }

    public void setSingleStoryPosition(int position) {
        storyView.setPosition(position);
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_page_story, this);
        recyclerView = findViewById(R.id.view_recycler);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                CommonStrings.withIndex("newState=", newState);
                // A drag sets userScrolling; until one happens, idle states are ignored.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    userScrolling = true;
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (userScrolling) {
                        int first = layoutManager.findFirstCompletelyVisibleItemPosition();
                        int last = layoutManager.findLastCompletelyVisibleItemPosition();
                        // Switches only when exactly one page is fully visible and within
                        // maxLength; for example, idle with page 2 filling the screen gives first
                        // = last = 2.
                        if (first == last && first >= 0 && first < maxLength) {
                            switchTo(last);
                        }
                    }
                }
            }
        });
        storyView = findViewById(R.id.view_story);
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // No item animator, so notifyItemChanged rebinds pages without change animations.
        recyclerView.setItemAnimator(null);
        adapter = new StoryPageAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
        // PagerSnapHelper settles each drag or fling on a single page.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);
    }

    public void switchTo(int toPosition) {
        if (toPosition == currentPosition) return;
        CommonStrings.newBuilder("switch ").append(currentPosition).append(" Position To: ").append(toPosition).toString();
        // Both pages are rebound on the next layout, after currentPosition is updated below, so
        // the new page binds with autoplay and the old one without.
        adapter.notifyItemChanged(currentPosition);
        adapter.notifyItemChanged(toPosition);
        currentPosition = toPosition;
        if (callback != null) {
            StoryPageListener callback2 = (StoryPageListener) callback;
            // 修改当前位置
            int position = currentPosition;
            StoryViewModel viewModel = StoryFragment.getViewModel(callback2.fragment);
            // Requires the callback to be a StoryPageListener, through which the index reaches the
            // fragment's view model.
            viewModel.setCurrentIndex(position);
        }
    }
}
