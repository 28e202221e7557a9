/*
 * An ItemTouchHelper callback that turns drag gestures on a RecyclerView into position changes and
 * passes each one to a registered listener, which is expected to update the adapter's data. The
 * allowed directions depend on the layout manager. Grid and staggered-grid layouts can be dragged
 * in all four directions and cannot be swiped. Other layouts can be dragged vertically and swiped
 * right. Long-press drag is off, so a drag starts only when code calls startDrag on the
 * ItemTouchHelper.
 */
package com.app.user.poster;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class ItemTouchCallBack extends ItemTouchHelper.Callback {

    /**
     * Must be set before a drag reaches onMove, because onMove calls it with no null check.
     */
    public OnItemMoveListener moveListener;

    public void setMoveListener(OnItemMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    public interface OnItemMoveListener {
        /**
         * 移动时调用
         * 在此更新adapter的数据源
         * @param fromPosition
         * @param toPosition
         */
        void onMove(int fromPosition, int toPosition);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        //网格布局可上下左右拖动，不可滑动
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager || recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            // The second argument is the swipe flags, so 0 means grid items can be dragged but
            // never swiped.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }
        //列表布局只能上下拖动，向右滑动
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.RIGHT);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    /**
     * 移动完成 后调用
     * @param recyclerView
     * @param viewHolder
     * @param target
     * @return
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        //获取移动过程中的起始位置
        int fromPosition = viewHolder.getAdapterPosition();
        //获取移动过程中的最终位置
        int toPosition = target.getAdapterPosition();
        //返回true则onMove表示拖动后触发
        moveListener.onMove(fromPosition, toPosition);
        // Returning true tells ItemTouchHelper the item now sits at the target's position, so the
        // drag continues from there. Each step of a long drag therefore reaches the listener as
        // its own from/to pair.
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // With long-press drag off, touches alone never start a drag.
        return false;
    }
}
