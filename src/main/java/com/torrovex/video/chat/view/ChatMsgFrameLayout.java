/*
 * A FrameLayout whose dispatchTouchEvent reads the event action and then hands every event to the
 * standard FrameLayout dispatch, so touches behave as in a plain FrameLayout.
 */
package com.torrovex.video.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class ChatMsgFrameLayout extends FrameLayout {
    public ChatMsgFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatMsgFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCallBack(CallBack callBack) {}

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ev.getAction();
        ev.getAction();
        return super.dispatchTouchEvent(ev);
    }

    public interface CallBack {}
}
