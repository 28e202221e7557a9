/*
 * Chat message list that closes the open input panel whenever a touch starts on it. Any callback
 * set must be a ChatRecyclerListener, whose fragment's input view is dismissed. The touch is then
 * handled as usual, so scrolling still works.
 */
package com.app.letter.view.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import chat.whisper.listener.ChatRecyclerListener;

public class LetterChatRecyclerView extends RecyclerView {

    public TouchEventCallBack touchCallBack;

    public LetterChatRecyclerView(Context context) {
        super(context);
    }

    public LetterChatRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LetterChatRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            if (touchCallBack != null) {
                ChatRecyclerListener listener = (ChatRecyclerListener) this.touchCallBack;
                listener.fragment.inputView.dismissPanel();
            }

        }
        return super.onTouchEvent(e);
    }

    public void setOnTouchEventCallBack(TouchEventCallBack touchEventCallBack) {
        touchCallBack = touchEventCallBack;
    }

    /**
     * Marker type with no methods; onTouchEvent casts the instance to ChatRecyclerListener.
     */
    public interface TouchEventCallBack {
    }
}
