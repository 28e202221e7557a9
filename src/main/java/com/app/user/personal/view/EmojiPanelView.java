/*
 * Builds an emoji picker from a horizontally scrolling four-row grid, a bottom category bar and a
 * back button, and keeps the grid and the bar in step. Scrolling the grid reads the item id of the
 * last attached cell and passes it to the bar's setPosition. Clicking a bar tab turns the tab
 * index into a grid position through the grid adapter and scrolls there. Emoji and back clicks
 * from the grid adapter go to the listener set by setOnItemClickListener, and are dropped while it
 * is unset.
 */
package com.app.user.personal.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.ScreenUtils2;

import com.app.user.personal.adapter.EmojiPanelAdapter;
import com.app.user.personal.adapter.EmojiPanelBottomAdapter;
import com.joyinme.cheezlive.R;

public class EmojiPanelView extends ConstraintLayout implements EmojiPanelBottomAdapter.OnEmojiClickListener, EmojiPanelAdapter.OnEmojiClickListener {
    public RecyclerView recyclerView;
    public EmojiPanelAdapter adapter;
    public EmojiPanelBottomView bottomView;
    public EmojiPanelAdapter.OnEmojiClickListener listener;

    public EmojiPanelView(Context context) {
        super(context);
        init();
    }

    public EmojiPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmojiPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_select_panel, this);
        recyclerView = findViewById(R.id.select_emoji_panel_recycler_view);
        // Every cell gets 8dp above and below and 10dp on each side, so neighbouring cells sit
        // 16dp apart vertically and 20dp apart horizontally.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = ScreenUtils2.dpToPx(8f);
                outRect.bottom = ScreenUtils2.dpToPx(8f);
                outRect.left = ScreenUtils2.dpToPx(10f);
                outRect.right = ScreenUtils2.dpToPx(10f);
            }
        });
        // 横向四行网格，RTL 布局时由布局管理器自动镜像排列
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4, RecyclerView.HORIZONTAL, false));
        adapter = new EmojiPanelAdapter();
        // The adapter reports emoji and back clicks to this view, which passes them on to the
        // outer listener.
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll step, so the highlighted bar tab follows the grid while the
                // user drags or flings.
                setBottonPosition(recyclerView);
            }
        });
        bottomView = findViewById(R.id.select_emoji_panel_bottom_view);
        bottomView.setItemClickListener(this);
        findViewById(R.id.select_emoji_panel_back).setOnClickListener(this::onBackClick);
    }

    @Override
    public void onBackClick(View view) {
        if (listener != null) {
            listener.onBackClick(view);
        }
    }

    /**
     * 让底部与顶部同步
     */
    private void setBottonPosition(RecyclerView recyclerView) {
        // Takes the attached child with the highest index, maps it to its adapter position and
        // asks the adapter for that position's item id, which the bar uses to pick a tab. With no
        // attached children it returns before touching the bar.
        View last = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
        if (last == null) return;
        GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
        if (manager == null) return;
        int index = manager.getPosition(last);
        if (recyclerView.getAdapter() == null) return;
        long bgId = recyclerView.getAdapter().getItemId(index);
        if (bottomView != null) {
            bottomView.setPosition(bgId);
        }
    }

    public void setOnItemClickListener(EmojiPanelAdapter.OnEmojiClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Here position is the index of the tapped bar tab. The grid adapter's getItemId for that
        // index is used as the grid position, and an offset of 0 places that cell at the start
        // edge of the grid.
        if (adapter != null && recyclerView != null && recyclerView.getLayoutManager() != null) {
            long itemId = adapter.getItemId(position);
            GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.scrollToPositionWithOffset((int) itemId, 0);
        }
    }

    @Override
    public void onEmojiClick(View view, String emoji, int position) {
        if (listener != null) {
            listener.onEmojiClick(view, emoji, position);
        }
    }
}
