/*
 * Abstract FrameLayout base for views that offer an apply entry in a group call. Clicks reach
 * onClick and are handed to the subclass through handleClick. The handler runs on the looper of
 * the thread that built the view, and anything still queued on it is dropped when the view leaves
 * the window.
 */
package com.torrovex.video.chat.grouplive.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BeamApplyBaseView extends FrameLayout implements View.OnClickListener {
    /**
     * Looper.myLooper() binds posts to the constructing thread's looper, normally the UI thread
     * for a view.
     */
    public Handler handler = new Handler(Looper.myLooper());
    public ClickCallback clickCallback;
    public View rootView;

    public interface ClickCallback {
        void onApply();
    }

    public abstract void handleClick(View v);

    public BeamApplyBaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsBoZhu(boolean isBozhu) {
    }

    public void setVcalling(boolean isVcalling) {
    }

    public void setClickCallBack(ClickCallback clickCallBack) {
    }

    @Override
    public void onClick(View v) {
        // Subclasses tell their targets apart by view id inside handleClick.
        handleClick(v);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A null token removes every pending callback and message, so queued work cannot touch a
        // detached view.
        this.handler.removeCallbacksAndMessages(null);
    }

    public BeamApplyBaseView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
