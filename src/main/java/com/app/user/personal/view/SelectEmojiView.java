/*
 * Lays out views created by a RecyclerView adapter in a non-scrolling grid with a fixed column
 * count, and centres an incomplete last row. Column count, spacings and item width come from XML
 * attributes. onMeasure may then shrink itemWidth or widen horizontalSpacing to fit the parent
 * width, and onLayout places children using those adjusted fields. setAdapter registers an
 * observer whose every callback discards all children and recreates them through rebuildViews.
 */
package com.app.user.personal.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.app.live.R;

public class SelectEmojiView extends ViewGroup {

    /**
     * 子view横向的间距
     */
    public int horizontalSpacing = 0;
    /**
     * 子view竖向的间距
     */
    public int verticalSpacing = 0;
    /**
     * 列数
     */
    public int columns = 1;
    /**
     * item宽度
     */
    public int itemWidth = 0;

    public RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public RecyclerView.AdapterDataObserver observer;

    public SelectEmojiView(Context context) {
        this(context, null);
    }

    public SelectEmojiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read by index from the SelectEmojiView styleable: index 0 is the column count
     * with a default of 1, indexes 2 and 3 are the horizontal and vertical spacing, and index 4 is
     * the item width, all in pixels with a default of 0.
     */
    public SelectEmojiView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SelectEmojiView);
        columns = attributes.getInt(0, 1);
        horizontalSpacing = attributes.getDimensionPixelSize(2, 0);
        verticalSpacing = attributes.getDimensionPixelSize(3, 0);
        itemWidth = attributes.getDimensionPixelSize(4, 0);
        attributes.getDimensionPixelSize(1, 0);
        attributes.recycle();
    }

    @Override
    public LayoutParams generateLayoutParams(LayoutParams layoutParams) {
        return new MarginLayoutParams(layoutParams);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // These fields are rewritten here and keep their new values for later passes. Example:
        // with a parent of 1000px, 4 columns and itemWidth 200, the total is 800, so
        // horizontalSpacing becomes 200/3 = 66. With itemWidth 300, the total of 1200 overflows,
        // so itemWidth drops to 250 and the spacing keeps its last value.
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int viewTotalWidth = itemWidth * columns;
        if (viewTotalWidth> parentWidth) {
            itemWidth = parentWidth / columns;
        }else if (columns > 1) {
            horizontalSpacing = (parentWidth - viewTotalWidth) / (columns - 1);
        }
        int width = 0;
        int height = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childHeight = child.getMeasuredHeight();
            // A row's height is added once, when its last column or the final child is measured,
            // using that child's height. For example, 10 children in 4 columns close rows at i =
            // 3, 7 and 9, giving three rows, each followed by verticalSpacing.
            if (i + 1 == childCount || (i + 1) % columns == 0) {
                height = height + childHeight + verticalSpacing;
            }
        }
        width = parentWidth;
        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getWidth();
        int childLeft = 0;
        int childTop = 0;
        // 已排满的行数，最后一行不满时居中
        int row = 0;
        int childCount = getChildCount();
        int totalRow = (int) Math.ceil(childCount / (float) columns);
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() == GONE) {
                continue;
            }
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();
            int childColumn = i % columns;
            // When the last row is not full, its first child is shifted so the row is centred.
            // With width 1000, itemWidth 200, spacing 66 and 10 children in 4 columns, the last 2
            // children take up 466px and start at (1000 - 466) / 2 = 267.
            if (childCount % columns != 0 && row + 1 == totalRow) {
                if (childColumn == 0) {
                    int moduloCount = childCount % columns;
                    childLeft = childLeft + (width - (moduloCount * itemWidth + (moduloCount - 1) * horizontalSpacing)) / 2;
                }else {
                    childLeft += horizontalSpacing;
                }
            }else {
                if (childColumn != 0) {
                    childLeft += horizontalSpacing;
                }
            }
            childView.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
            // After the last column, x returns to 0 and y moves down by this child's height plus
            // verticalSpacing. Every other child advances x by its measured width, and the spacing
            // is added before the next child is placed.
            if ((i + 1) % columns == 0) {
                row++;
                childLeft = 0;
                childTop = childTop + childHeight + verticalSpacing;
            }else {
                childLeft = childLeft + childWidth;
            }
        }
    }

    /**
     * 设置adapter
     */
    public void setAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        // A null adapter is ignored and the current one stays in place. The old observer is
        // unregistered from the old adapter first, so changes in that adapter no longer rebuild
        // this view.
        if (adapter == null) {
            return;
        }
        if (observer != null && this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
        }
        observer = new AdapterChangeObserver();
        adapter.registerAdapterDataObserver(observer);
        this.adapter = adapter;
        rebuildViews();
    }

    public RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter() {
        return adapter;
    }

    /**
     * 重构view
     */
    public final void rebuildViews() {
        // Each item gets a new holder from onCreateViewHolder for its view type, is added as a
        // child and is then bound. Nothing is reused, so every rebuild recreates all item views.
        if (adapter == null) {
            return;
        }
        removeAllViews();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
            addView(holder.itemView);
            adapter.onBindViewHolder(holder, i);
        }
    }

    public static void requestRebuild(SelectEmojiView view) {
        view.rebuildViews();
    }

    /**
     * Positions, counts and payloads are ignored: every notification, even one for a single
     * changed item, triggers a full synchronous rebuild.
     */
    public class AdapterChangeObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            super.onChanged();
            requestRebuild(SelectEmojiView.this);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            requestRebuild(SelectEmojiView.this);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            requestRebuild(SelectEmojiView.this);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            requestRebuild(SelectEmojiView.this);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            requestRebuild(SelectEmojiView.this);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            super.onItemRangeChanged(positionStart, itemCount, payload);
            requestRebuild(SelectEmojiView.this);
        }
    }
}
