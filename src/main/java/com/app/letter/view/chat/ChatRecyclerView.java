/*
 * RecyclerView for the message list. Its touch handler passes every action, including down and up,
 * straight to RecyclerView, so scrolling and touch behave as in the base class.
 */
package com.app.letter.view.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Description: 消息的recycleView
 */

public class ChatRecyclerView extends RecyclerView {


    public void setOnTouchEventCallBack(TouchEventCallBack onTouchEventCallBack) {
    }

    public interface TouchEventCallBack {

    }

    public ChatRecyclerView(Context context) {
        super(context);
    }

    public ChatRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The down and up cases return exactly what the default path returns.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return super.onTouchEvent(e);
            case MotionEvent.ACTION_UP:
                return super.onTouchEvent(e);
        }
        return super.onTouchEvent(e);
    }
}
