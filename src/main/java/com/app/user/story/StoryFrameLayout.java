/*
 * Tracks how far the finger has moved down over the children. Once that passes 20 px, the view
 * takes the touch stream from the children and reports the running offset to a TouchCallback, then
 * reports when the gesture ends. dispatchTouchEvent updates the offset on every event,
 * onInterceptTouchEvent decides when to take over, and onTouchEvent forwards the offset.
 */
package com.app.user.story;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 用于监听当前slide Y的偏移值
 */
public class StoryFrameLayout extends FrameLayout {

    //这两个位置用于滑动的计算
    public float startY = 0;
    public float startX = 0;
    public float dragOffset = 0;
    public float deltaY = 0;
    public float deltaX = 0;

    public interface TouchCallback {
        void onMoveFinished();

        void onMoving(float dragOffset);
    }

    public TouchCallback callback;

    public StoryFrameLayout(@NonNull Context context) {
        super(context);
    }

    public StoryFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StoryFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 把touch事件的处理在dispatchTouch里面修改
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // ACTION_DOWN has no break and falls into ACTION_MOVE, where both deltas come out 0
            // and the start point becomes the down position.
            case MotionEvent.ACTION_DOWN: {
                startY = ev.getY();
                startX = ev.getX();
            }
            case MotionEvent.ACTION_MOVE: {
                //计算和上一次移动坐标的差值来确定方向，必须Y方向差值超过X方向
                deltaY = ev.getY() - startY;
                deltaX = ev.getX() - startX;
                startY = ev.getY();
                startX = ev.getX();
                // Only steps that move more vertically than horizontally count, and the sum is
                // clamped at 0; +12 then +10 gives 22 and interception, while +12 then -30 gives
                // 0.
                if (Math.abs(deltaY) > Math.abs(deltaX)) {
                    dragOffset += deltaY;
                    dragOffset = Math.max(0, dragOffset);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (callback != null) {
                    callback.onMoveFinished();
                }
                // Reset after every gesture, so the next one starts from zero.
                dragOffset = 0;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // intercept once the downward drag exceeds 20px
        if (dragOffset > 20) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                if (callback != null) {
                    callback.onMoving(dragOffset);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void setCallBack(TouchCallback callback) {
        this.callback = callback;
        // Passing null still makes the view clickable, so it consumes ACTION_DOWN and keeps
        // receiving the move events that onTouchEvent forwards.
        setOnClickListener(null);
    }
}
