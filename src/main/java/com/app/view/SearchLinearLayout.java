/*
 * LinearLayout that watches every touch event before its children get it and reports gestures to
 * an optional OnScrollSearchListener without consuming them. A down event records the start point
 * and resets the state. Each move compares the offset from that point against fixed thresholds to
 * report vertical movement or a left or right swipe. An up event is only forwarded.
 */
package com.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class SearchLinearLayout extends LinearLayout {
    public OnScrollSearchListener listener;
    /**
     * 是否开启滑动退出 默认是  true
     */
    public boolean enableFinish=true;

    /**
     * Only lasts for the current gesture, because every ACTION_DOWN sets enableFinish back to
     * true.
     */
    public void setEnableFinish(boolean enableFinish) {
        this.enableFinish = enableFinish;
    }

    public void setmOnScrollSearch(OnScrollSearchListener mOnScrollSearch) {
        this.listener = mOnScrollSearch;
    }

    /**
     * 手指按下时的坐标。
     */
    public float startX, startY;
    /**
     * 标记滑动方向 0为水平 1为纵向
     */
    public int scrollAxis;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Clears the axis lock. Once any move is more vertical than horizontal, scrollAxis
                // stays 1 until the next down and blocks both swipe callbacks.
                scrollAxis = 0;
                startX = x;
                startY = y;
                enableFinish = true;
                if (listener != null) {
                    listener.onActionDown();
                }
                break;
            case MotionEvent.ACTION_UP:
                if(listener!=null){
                    listener.onActionUp();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Math.abs(x - startX);
                float currentY = Math.abs(y - startY);
                float offsetY = y - startY;
                float offsetX = x - startX;
                // Fires on every move event past 8 units of vertical offset, not once per gesture.
                if (currentY > 8) {
                    if (listener != null)
                        listener.onVerticalMove();
                }
                if (Math.abs(offsetY) > Math.abs(offsetX)) {
                    scrollAxis = 1;
                }
                // For example, a start at (100,100) and a move to (350,150) give offsetX 250,
                // which is above 50 and above 200, so onSwipeRight fires if no earlier move was
                // vertical. It repeats on each later move that still qualifies.
                if(Math.abs(offsetX)>Math.abs(offsetY) && offsetX>200 && scrollAxis!=1 && enableFinish && listener!=null){
                    listener.onSwipeRight();
                }
                if (Math.abs(offsetX) > Math.abs(offsetY) && offsetX < -200 && scrollAxis != 1 && enableFinish && listener != null) {
                    listener.onSwipeLeft();
                }
            default:
                break;
        }
        // Always hands the event to super, so children still receive it whatever the callbacks do.
        return super.dispatchTouchEvent(ev);
    }


    public interface OnScrollSearchListener {


        /**
         * 水平向右滑动超过200时触发
         *
         */
        void onSwipeRight();

        /**
         * 水平向左滑动超过200时触发
         *
         */
        void onSwipeLeft();

        /**
         * 纵向滑动:当滑动距离大于8时候触发(Y轴偏移)
         */
        void onVerticalMove();

        /**
         * 按下
         */
        void onActionDown();

        /**
         * 抬起
         */
        void onActionUp();
    }

    public SearchLinearLayout(Context context) {
        super(context);
    }

    public SearchLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SearchLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
