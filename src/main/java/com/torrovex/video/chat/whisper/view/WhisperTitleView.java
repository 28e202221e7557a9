/*
 * Acts as a drag handle for WhisperMainFra's content panel. Each move adds the upward finger
 * distance to the fragment's translationY and sets the height at once, stopping the hint animation
 * if it is running. On release the offset snaps fully open, back to base, or closes the chat. The
 * callback must be a TitleViewListener set through setCallBack before any touch, since it is cast
 * on every move and release.
 */
package com.torrovex.video.chat.whisper.view;

import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.net.callback.ScreenUtils2;
import chat.whisper.listener.TitleViewListener;
import app.log2.CommonStrings;

public class WhisperTitleView extends ConstraintLayout {

    public TitleCallback callback;

    public float mLastY;
    public float distanceY;

    public WhisperTitleView(Context context) {
        super(context);
    }

    public WhisperTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WhisperTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y is used so that resizing this view's parent does not shift the
                // reference point between events; the value is truncated to whole pixels.
                mLastY = (int) event.getRawY();
                CommonStrings.newBuilder("mLastY: ").append(mLastY).toString();
                break;
            case MotionEvent.ACTION_MOVE: {
                // Positive when the finger moves up: from 900 to 860 gives 40, so the panel grows
                // by 40 px.
                distanceY = mLastY - event.getRawY();
                mLastY = (int) event.getRawY();
                CommonStrings.newBuilder("distanceY: ").append(distanceY).toString();

                // Dragging the title resizes the content panel, stopping the hint animation first
                float distance = distanceY;
                TitleViewListener listener = (TitleViewListener) callback;
                AnimatorSet tipAnimator = listener.fragment.tipAnimator;
                if (tipAnimator != null && tipAnimator.isRunning()) {
                    listener.fragment.tipAnimator.cancel();
                }
                WhisperMainFra fragment = listener.fragment;
                fragment.translationY += (int) distance;
                // Only the top is clamped, so dragging down can shrink the panel below its base,
                // though the height set below never goes under 0.
                fragment.translationY = Math.min(WhisperMainFra.MAX_OFFSET, fragment.translationY);
                CommonStrings.newBuilder("setHeight, translationY :  ").append(fragment.translationY).toString();
                ViewGroup.LayoutParams layoutParams = fragment.contentContainer.getLayoutParams();
                layoutParams.height = Math.max(0, ScreenUtils2.dpToPx(280.0F) + fragment.translationY);
                fragment.contentContainer.setLayoutParams(layoutParams);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // On release: snap open, snap back, or close when dragged down far enough
                TitleViewListener listener = (TitleViewListener) callback;
                WhisperMainFra fragment = listener.fragment;
                int offset = fragment.translationY;
                // Release cases, with MAX_OFFSET 810 and base 840 px: 500 exceeds 405 and opens
                // fully to 810; 200 returns to 0; -300 is above -420 and also returns to 0; -500
                // calls closeChat.
                if (offset > WhisperMainFra.MAX_OFFSET / 2) {
                    WhisperMainFra.animateTranslation(fragment, offset);
                } else if (offset > 0) {
                    WhisperMainFra.animateTranslation(fragment, -offset);
                } else if (offset > -ScreenUtils2.dpToPx(280.0F) / 2) {
                    WhisperMainFra current = listener.fragment;
                    WhisperMainFra.animateTranslation(current, -current.translationY);
                } else {
                    listener.fragment.closeChat();
                }
                break;
            }
            default:
                break;
        }
        // Returning true consumes the DOWN event, so the rest of the gesture keeps arriving here.
        return true;
    }

    /**
     * Must receive a TitleViewListener; any other type fails the cast, and null fails on the first
     * move or release.
     */
    public void setCallBack(TitleCallback callBack) {
        callback = callBack;
    }

    /**
     * Holds no methods; only its TitleViewListener implementation is used, through the casts in
     * onTouchEvent.
     */
    public interface TitleCallback {}
}
